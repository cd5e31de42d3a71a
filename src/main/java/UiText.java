/**
 * All static text strings used by the game's UI.
 *
 * All texts are held in text fields.
 */
public class UiText {
    /**
     * The static initializer overwrites this value, so any read after class initialisation sees
     * "ja".
     */
    public static String languageCode = "en";

    public static String titleText;
    public static String rulesText;
    public static String newGameLabel;
    public static String versionInfoLabel;
    public static String rulesLabel;
    public static String exitLabel;
    public static String optionsLabel;
    public static String vibrationLabel;
    public static String onLabel;
    public static String offLabel;
    public static String soundLabel;
    public static String levelLabel;
    public static String speedLabel;
    public static String lowLabel;
    public static String highLabel;
    public static String mediumLabel;
    public static String sizeLabel;
    public static String largeLabel;
    public static String smallLabel;

    public static String selectLabel;
    public static String backLabel;
    public static String menuLabel;
    public static String okLabel;
    public static String storeLabel;
    public static String versionText;
    public static String copyrightText;
    public static String waitText;
    public static String getReadyText;
    public static String wonText;
    public static String lostText;
    public static String nextLevelText;
    public static String noRecordText;
    public static String continueLabel;
    public static String saveLabel;
    public static String gameLabel;
    public static String startLabel;
    public static String addLabel;


    static {
        // Runs once when the class is initialised, so every text field is set before its first
        // read.
        loadStrings();
    }

    /**
     * Private so that no instances are made; all members are static.
     */
    private UiText() {
    }

    /**
     * Initialize all strings.
     */
    private static void loadStrings() {
        // languageCode is replaced here, before the text fields are assigned.
        languageCode = "ja";

        // The title and a few status texts stay in English, while most labels are Japanese.
        titleText = "Ope It Out!";
        // Stored as one string with no line breaks, so any wrapping is left to the code that draws
        // it.
        rulesText = "動くボールに当たらないようにカーソルを移動させ、隠された絵を出現させよう。カーソルの移動はナビゲーションボタンか2,4,6,8ボタンを押してください。";
        newGameLabel = "はじめから";
        versionInfoLabel = "バージョン情報";
        rulesLabel = "ルール説明";
        exitLabel = "終了";
        optionsLabel = "オプション";
        vibrationLabel = "バイブレータ";
        onLabel = "ON";
        offLabel = "OFF";
        soundLabel = "サウンド";
        levelLabel = "レベル";
        speedLabel = "スピード";
        lowLabel = "低";
        highLabel = "高";
        mediumLabel = "中";
        sizeLabel = "サイズ";
        largeLabel = "大";
        smallLabel = "小";
        selectLabel = "選択";
        backLabel = "戻る";
        menuLabel = "メニュー";
        okLabel = "OK";
        storeLabel = "保存";
        versionText = "Ope It Out! v.XX.XX.XX.";
        copyrightText = "Copyright Sample Studio, Inc. 2006";
        waitText = "お待ちください";
        getReadyText = "Get Ready!";
        wonText = "You won!";
        lostText = "You lost!";
        nextLevelText = "ボタン5 を押して次のレベルに進んでください。";
        // The leading space is part of the value.
        noRecordText = " レコード無し";
        continueLabel = "つづきから";
        saveLabel = "セーブ";
        gameLabel = "ゲーム";
        startLabel = "開始";
        addLabel = "追加";
    }
}
