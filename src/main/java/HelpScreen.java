/*
 * Shows a static help page: the form holds one read-only text item and a single back command.
 * Whatever command arrives, the form drops its own reference to the text item and asks the midlet
 * to switch to screen 5, so the page keeps no other state.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HelpScreen extends Form implements CommandListener
{
  /**
   * Set once in the constructor and used only to leave this page.
   */
  private GameMidlet midlet; 
  private final Command backCommand = 
    new Command("Назад", Command.BACK, 2);
  /**
   * Built as one concatenated string per instance; the empty label means only the body text is
   * shown.
   */
  private StringItem infoText = new StringItem("", 
    "Personal Wallet позволяет хранить в Ваши личные данные: коды, контакты, логины, пароли и так далее. " +
    "Все данные шифруются паролем, которые не хранится внутри телефона, что повышает уровень защиты." + 
    "Ваши персональные данные будут поделены для Вашего удобства на 4 категории: коды, контакты, пароли и заметки. " + 
    "Вы имеете доступ к ним прямо с Главного Экрана. Используйте стрелки, чтобы выделить  нужную категорию и нажмите «Огонь» или “Выбрать”, " + 
    "чтобы получить доступ. Каждая категория уже включает в себя базовые типы информации – например – категория КОДЫ имеет 2 типа информации:   " + 
    "Запись и КОД. ‘Запись ' показывает наименование записи, которое будет показано прямо на экране раздела кодов, (напр. «Название моего банка»), " + 
    "а запись КОД представляет собой ваш личный идентификационные номер, который вы загружаете в память телефона. " + 
    "Другие категории содержат другие типы информации, но Вы легко догадаетесь, для чего они предназначены. Для Вашего удобства имеется опция «быстрое превью» в каждой категории. " +
    "Просто выберете желаемую ‘Запись’ и подождите пару секунд Также Вы можете увидеть Ваши персональные данные в полном объеме, выбрав желаемое Item Name и нажав «Огонь» или «Выбрать». " +
    "Вы можете Изменить, удалять или добавлять новую запись в желаемую категорию. Также Вы можете изменить Ваш пароль (Выбрать “Настройки” на Главном Экране). " +
    "Иногда Вам придется заново перестраивать базу данных, для ускорения работы Personal Wallet и освобождения памяти Вашего телефона." + 
    "Имейте ввиду, что, несмотря на высокий уровень безопасности, есть незначительная возможность кражи пароля. " +
    "Наша компания не несет ответственности за прочтение и использование Ваших личных данных третьими лицами. " +
    "Посетите наш сайт: www.walletvendor.example. 2004 Все права защищены."
  );

  public HelpScreen(GameMidlet parent){
    super("Помощь");
    midlet = parent;
    addCommand(backCommand);
    setCommandListener(this);
    // Appended after the listener is set; it is the form's only item, so it sits at index 0.
    append(infoText);
  }

  public void commandAction(Command c, Displayable s) {
    // Only backCommand is registered, so the command is not checked; clearing the field drops only
    // this class's reference, while the item stays appended to the form.
    infoText = null;
    midlet.showScreen(5);
  }
}
