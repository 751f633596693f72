import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class SettingsScreen extends List implements CommandListener {
	private GameMidlet midlet = null;
	int mode = 0;
	

	public List categoryList = null;
	boolean visible = true;
	private Display display;

	private Alert alert;
	PasswordStore session = new PasswordStore();

	private final Command backCommand = new Command(WalletStrings.back, Command.BACK, 2);

	// Constructor
	public SettingsScreen(GameMidlet midlet) {
		super("", List.IMPLICIT);
		this.midlet = midlet;
		display = Display.getDisplay(midlet);
		// Menu choices
		append(WalletStrings.helpTitle, null);
		append(WalletStrings.changePasswordCommand, null);
		append(WalletStrings.rebuildDbCommand, null);
		setTitle(WalletStrings.settingsTitle);

		addCommand(backCommand);
		setCommandListener(this);
	}

	// showInfoAlert() method alerts user to change of password and rebuild of database capabilities
	// True shows the password change message, false the rebuild message.
	public void showInfoAlert(boolean change) {
			alert = new Alert(WalletStrings.infoTitle, null, null, null);
			alert.setTimeout(3000); // 3 seconds
		if (!change) {
			alert.setString(WalletStrings.rebuildDbMessage);
		} else
			alert.setString(WalletStrings.newPasswordMessage);
		alert.setType(AlertType.INFO);
		// With a single Alert argument, the display returns to this list when the 3-second timeout
		// ends.
		display.setCurrent(alert);
	}
	
	// Utility method -- release resources of Settings Screen
	public void releaseResources() {
		session = null;
		alert = null;
	}
	
	// ComandAction method
	public void commandAction(Command command, Displayable displayable) {
		if (command == backCommand) {
			releaseResources();
			midlet.showScreen(1);
		} else {
			// An IMPLICIT list reports a selection through its select command, so every command
			// other than back lands here.
			switch (getSelectedIndex()) {
			case 0:
				// General Help Screen
				releaseResources();
				midlet.showScreen(6);
				break;
			case 1:
				// Mark the password for change on the next start and let the user know
				session.writeMarker((byte) 1);
				showInfoAlert(true);
				break;
			case 2:
				// Rebuilding of database. User acknowledges one alert message
				RecordStorage.open();
				// The marker is written only when the next id exceeds count + 1. For example, next
				// id 11 with 7 records writes it, but 11 with 10 records does not. The alert shows
				// either way.
				if (RecordStorage.getNextRecordId() > RecordStorage.getRecordCount() + 1)
					session.writeMarker((byte) 2);
				RecordStorage.close();
				showInfoAlert(false);
				break;
			}
		} //else clause
	}
}
