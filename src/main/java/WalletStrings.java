/**
 * Holds the program's user-visible Russian text as public static final constants that screens read
 * directly; SettingsScreen, for example, builds its menu, title, Back command and info alerts from
 * these fields. The class is final and has no instance state, so it serves only as a namespace for
 * constants.
 */
public final class WalletStrings {

	public static final String waitMessage = "Ждите..."

	;
	/**
	 * Eight labels: the four data categories described in aboutText, then entries for settings and
	 * exit and two status texts.
	 */
	public final static String categoryNames[] = { "КОДЫ", "КОНТАКТЫ",
			"ПАРОЛИ", "ЗАМЕТКИ", "НАСТРОЙКИ", "ВЫХОД", "ЗАКРЫТИЕ...", "ЖДИТЕ" };

	public static final String helpTitle = "Помощь";
	/**
	 * Every operand is a literal, so the pieces are joined into one compile-time constant with no
	 * separator added between them.
	 */
	public static final String aboutText = "Personal Wallet позволяет хранить в Ваши личные данные: коды, контакты, логины, пароли и так далее. Все данные шифруются паролем, которые не хранится внутри телефона, что повышает уровень защиты."
			+ "Ваши персональные данные будут поделены для Вашего удобства на 4 категории: коды, контакты, пароли и заметки. Вы имеете доступ к ним прямо с Главного Экрана. Используйте стрелки, чтобы выделить  нужную категорию и нажмите «Огонь» или “Выбрать”, чтобы получить доступ. Каждая категория уже включает в себя базовые типы информации – например – категория КОДЫ имеет 2 типа информации:   Запись и КОД. ‘Запись ' показывает наименование записи, которое будет показано прямо на экране раздела кодов, (напр. «Название моего банка»), а запись КОД представляет собой ваш личный идентификационные номер, который вы загружаете в память телефона. Другие категории содержат другие типы информации, но Вы легко догадаетесь, для чего они предназначены. "
			+ "Для Вашего удобства имеется опция «быстрое превью» в каждой категории. Просто выберете желаемую ‘Запись’ и подождите пару секунд "
			+ "Также Вы можете увидеть Ваши персональные данные в полном объеме, выбрав желаемое Item Name и нажав «Огонь» или «Выбрать». Вы можете Изменить, удалять или добавлять новую запись в желаемую категорию. "
			+ "Также Вы можете изменить Ваш пароль (Выбрать “Настройки” на Главном Экране). Иногда Вам придется заново перестраивать базу данных, для ускорения работы Personal Wallet и освобождения памяти Вашего телефона."
			+ "Имейте ввиду, что, несмотря на высокий уровень безопасности, есть незначительная возможность кражи пароля. Наша компания не несет ответственности за прочтение и использование Ваших личных данных третьими лицами. Посетите наш сайт: www.vendor.example. "
			+ "2004 Все права защищены.";

	// SettingsScreen
	public static final String rebuildDbCommand = "Перестроить базу";
	/**
	 * SettingsScreen appends helpTitle, this and rebuildDbCommand in that order, so its
	 * commandAction treats index 0 as help, 1 as password change and 2 as rebuild.
	 */
	public static final String changePasswordCommand = "Сменить пароль";
	public static final String settingsTitle = "Настройки";
	/**
	 * Shown by showInfoAlert(false) for 3000 ms after the rebuild entry is chosen, whether or not
	 * marker 2 was written (it is written only when the next record id exceeds the record count
	 * plus one).
	 */
	public static final String rebuildDbMessage = "Перестроить базу данных при следующем включении PW";
	/**
	 * Shown by showInfoAlert(true) right after marker 1 is written through PasswordStore.
	 */
	public static final String newPasswordMessage = "Ваш пароль будет сменен при следующем включении PW";
	/**
	 * Title used for both info alerts created in showInfoAlert.
	 */
	public static final String infoTitle = "Инфо";

	public static final String passwordTitle = "Пароль";
	public static final String enterPasswordPrompt = "Введите пароль.";
	public static final String reenterPasswordPrompt = "Введите пароль еще раз.";
	public static final String createPasswordPrompt = "Создать свой пароль.";
	public static final String createNewPasswordPrompt = "Создать свой новый пароль.";
	public static final String passwordsMismatch = "Пароли не совпадают, попробуйте еще раз.";
	public static final String wrongPassword = "Неверный пароль. Попробуйте еще раз.";
	public static final String passwordTooShort = "Пароль слишком короткий. Попробуйте еще раз.";
	public static final String passwordLengthHint = "Пароль 4-12 букв";

	public static final String codes = "Коды";
	/**
	 * Most field labels start with a space.
	 */
	public static final String codeLabel = " КОД";
	public static final String keyLabel = " К:";

	public static final String contacts = "Контакты";
	public static final String nameLabel = " Имя";
	public static final String addressLabel = " Адрес";
	public static final String phone1Label = " Телефон 1";
	public static final String phone2Label = " Телефон 2";
	public static final String emailLabel = " Е-Мейл";
	public static final String commentLabel = " Комментарий";
	/**
	 * Short two-letter-style prefixes, the first pairing with nameLabel and the second with
	 * addressLabel.
	 */
	public static final String addressNameLabels[] = { " И:", " А:" };
	public static final String callLabel = "Звонок:";

	public static final String notes = "Заметки";
	public static final String noteLabel = " Заметка";

	public static final String passwords = "Пароли";
	public static final String loginLabel = " Логин";
	public static final String passwordLabel = " Пароли";
	/**
	 * Short prefixes in the same pattern as addressNameLabels, for login and password.
	 */
	public static final String loginPasswordLabels[] = { " Л:", " П:" };

	public static final String newRecordLabel = " [Новая запись]";
	public static final String recordLabel = "Запись";

	public static final String edit = "Изменить";
	/**
	 * Label of SettingsScreen's backCommand, created as Command.BACK with priority 2.
	 */
	public static final String back = "Назад";
	public static final String delete = "Удалить";
	public static final String save = "Сохранить";
	public static final String cancel = "Отмена";
	public static final String select = "Выбрать";
}
