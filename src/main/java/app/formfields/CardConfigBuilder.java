/*
 * Collects the settings for one card: strings and Spannables, icon and size numbers, two button
 * configurations, visibility and lock flags, auto-dismiss timing and several listener callbacks.
 * Every setter except setContainer returns this, so calls can be chained in any order, and a later
 * call overwrites what an earlier one stored. The same object is then read back through its
 * getters rather than turned into a separate product. Nothing is validated, so nulls and any int
 * values are kept as given. The static create methods build the model objects the setters take,
 * turning colour and size strings into font and background settings.
 */
package app.formfields;

import android.text.Spannable;

import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.TextConfiguration;

import java.util.ArrayList;

import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.callbacks.IntCallback;
import app.callbacks.ProcessCallback;
import app.callbacks.TextInputListener;
import validation.ValidationUtils;

public class CardConfigBuilder {
    private TextConfiguration titleConfig;
    private ButtonConfiguration primaryButton;
    private ButtonConfiguration secondaryButton;
    private TextInputListener inputCallback;
    private DismissCallback eventHandler;
    private Callback stateHandler;
    private IntCallback choiceCallback;

    private String title;
    private String text;
    private String subtitle;
    private String hint;
    private String secondaryText;
    private Spannable spannedSubtitle;
    private Spannable spannedText;
    private Spannable spannedDetail;
    private String actionText;

    /**
     * All six default to 0, so getIconResId returns 0 until setIcon is called. setIcon is the only
     * way to change the icon id, width and height, and it always sets all three together.
     */
    private int minHeight,iconHeight,iconResId=0,iconWidth,paddingBottom,elevation;

    /**
     * Starts as an empty list. setChoices replaces the reference, so getChoices then returns the
     * caller's own list.
     */
    private ArrayList<String> choices=new ArrayList<>();
    /**
     * enabled starts false, while visible, dividerVisible and countdownTextVisible start true. A card
     * never given setEnabled(true) reads as disabled.
     */
    private boolean autoDismiss=false,enabled;
    /**
     * Independent of the autoDismiss flag: setting one never changes the other, and neither setter
     * checks the other. A reader of the config sees whatever pair was last stored, such as
     * autoDismiss true with 0 millis.
     */
    private int autoDismissMillis=0;
    private TextConfiguration subtitleConfig;
    private TextConfiguration textConfig;
    private BackgroundConfiguration background;

    private boolean visible=true;
    private boolean locked=false;
    private boolean dividerVisible=true;
    private boolean countdownTextVisible=true;
    private ProcessCallback autoDismissCallback;
    private ContainerConfiguration container;

    public String getSecondaryText() {
        return secondaryText;
    }

    public ArrayList<String> getChoices() {
        return choices;
    }

    public String getTitle() {
        return title;
    }

    public TextConfiguration getTitleConfig() {
        return titleConfig;
    }

    public Spannable getSpannedText() {
        return spannedText;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public boolean isCountdownTextVisible() {
        return countdownTextVisible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public CardConfigBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public CardConfigBuilder setAutoDismissMillis(int autoDismissMillis) {
        this.autoDismissMillis = autoDismissMillis;
        return this;
    }

    public CardConfigBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public CardConfigBuilder setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    /**
     * Replaces only the text; a textConfig or background stored earlier by setTextWithConfig or
     * setTextWithBackground stays in place.
     */
    public CardConfigBuilder setText(String text){
        this.text=text;
        return this;
    }

    /**
     * Sets text, its style and its background in one call; passing null for either configuration
     * clears the one stored before.
     */
    public CardConfigBuilder setTextWithBackground(String text,TextConfiguration textConfig,BackgroundConfiguration background){
        this.text=text;
        this.textConfig=textConfig;
        this.background=background;
        return this;
    }

    /**
     * Works like setTextWithBackground without the background argument, so any background stored
     * earlier is kept.
     */
    public CardConfigBuilder setTextWithConfig(String text,TextConfiguration textConfig){
        this.text=text;
        this.textConfig=textConfig;
        return this;
    }

    public CardConfigBuilder setAutoDismissCallback(ProcessCallback listener){
        this.autoDismissCallback=listener;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain and must be called
     * as a separate statement.
     */
    public void setContainer(ContainerConfiguration container) {
        this.container = container;
    }

    public CardConfigBuilder setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
        return this;
    }

    public CardConfigBuilder setInputCallback(TextInputListener inputCallback) {
        this.inputCallback = inputCallback;
        return this;
    }

    public CardConfigBuilder setEventHandler(DismissCallback eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    public CardConfigBuilder setStateHandler(Callback stateHandler) {
        this.stateHandler = stateHandler;
        return this;
    }

    public CardConfigBuilder setChoiceCallback(IntCallback choiceCallback){
        this.choiceCallback=choiceCallback;
        return this;
    }

    public int getAutoDismissMillis(){
        return autoDismissMillis;
    }

    public CardConfigBuilder setHint(String hint) {
        this.hint=hint;
        return this;
    }

    /**
     * Width and height are stored as given, with no unit conversion; an iconResId of 0 is the same
     * as the default.
     */
    public CardConfigBuilder setIcon(int iconResId,int iconWidth,int iconHeight) {
        this.iconResId=iconResId;
        this.iconWidth=iconWidth;
        this.iconHeight=iconHeight;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public CardConfigBuilder setPaddingBottom(int paddingBottom) {
        this.paddingBottom=paddingBottom;
        return this;
    }

    public TextConfiguration getSubtitleConfig() {
        return subtitleConfig;
    }

    public CardConfigBuilder setElevation(int elevation) {
        this.elevation=elevation;
        return this;
    }

    public Spannable getSpannedSubtitle() {
        return spannedSubtitle;
    }

    public CardConfigBuilder setSecondaryButton(ButtonConfiguration secondaryButton) {
        this.secondaryButton = secondaryButton;
        return this;
    }

    public CardConfigBuilder setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    public int getMinHeight(){
        return minHeight;
    }

    public CardConfigBuilder setPrimaryButton(ButtonConfiguration primaryButton) {
        this.primaryButton = primaryButton;
        return this;
    }

    public BackgroundConfiguration getBackground() {
        return background;
    }

    public CardConfigBuilder setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * A null argument replaces the initial empty list, after which getChoices returns null.
     */
    public CardConfigBuilder setChoices(ArrayList<String> choices) {
        this.choices = choices;
        return this;
    }

    public TextConfiguration getTextConfig() {
        return textConfig;
    }

    public CardConfigBuilder setCountdownTextVisible(boolean countdownTextVisible) {
        this.countdownTextVisible = countdownTextVisible;
        return this;
    }

    public Spannable getSpannedDetail() {
        return spannedDetail;
    }

    public CardConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ProcessCallback getAutoDismissCallback() {
        return autoDismissCallback;
    }

    public CardConfigBuilder setVisible(boolean visible){
        this.visible=visible;
        return this;
    }

    public ContainerConfiguration getContainer() {
        return container;
    }

    /**
     * Stored independently of enabled and visible; setting locked changes neither of them.
     */
    public CardConfigBuilder setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    public TextInputListener getInputCallback() {
        return inputCallback;
    }

    /**
     * Leaves titleConfig unchanged, so a style stored by an earlier setTitleWithConfig is still
     * returned by getTitleConfig alongside the new title.
     */
    public CardConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DismissCallback getEventHandler(){
        return eventHandler;
    }

    public CardConfigBuilder setTitleWithConfig(String title,TextConfiguration titleConfig) {
        this.title = title;
        this.titleConfig = titleConfig;
        return this;
    }

    /**
     * Stored apart from text; setting one does not clear the other, so getText and getSpannedText
     * can both return values at once.
     */
    public CardConfigBuilder setSpannedText(Spannable spannedText) {
        this.spannedText = spannedText;
        return this;
    }

    public Callback getStateHandler(){
        return stateHandler;
    }

    public IntCallback getChoiceCallback() {
        return choiceCallback;
    }

    public String getHint(){
        return hint;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getElevation() {
        return elevation;
    }

    public ButtonConfiguration getSecondaryButton() {
        return secondaryButton;
    }

    public String getActionText() {
        return actionText;
    }

    public ButtonConfiguration getPrimaryButton() {
        return primaryButton;
    }


    /**
     * Each string goes into the new FontConfiguration unparsed, with fontType used as the font
     * style. The result carries only this font setting.
     */
    public static TextConfiguration createTextConfiguration(String textColor, String textSize, String fontWeight, String fontType) {
        FontConfiguration config = new FontConfiguration();
        config.setFontColor(textColor);
        config.setFontSize(textSize);
        config.setFontWeight(fontWeight);
        config.setFontStyle(fontType);
        TextConfiguration textConfiguration = new TextConfiguration();
        textConfiguration.setFontConfiguration(config);
        return textConfiguration;
    }

    /**
     * Always uses corner radius 4 and sets iconResId as the start drawable, 0 included. For
     * example, a border of "#cccccc" adds that border colour with thickness 1. A border for which
     * ValidationUtils.hasText is false leaves border colour and thickness unset.
     */
    public static BackgroundConfiguration createBackgroundConfiguration(String background, String border, int iconResId) {
        BackgroundConfiguration backgroundConfiguration = new BackgroundConfiguration();
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setRadius(4);
        backgroundConfiguration.setColor(background);
        backgroundConfiguration.setBorderRadius(cornerRadius);
        if (ValidationUtils.hasText(border)) {
            backgroundConfiguration.setBorderColor(border);
            backgroundConfiguration.setBorderThickness(1);
        }
        backgroundConfiguration.setDrawableStart(iconResId);
        return backgroundConfiguration;
    }

    /**
     * Builds its background with the same steps as createBackgroundConfiguration, written out
     * again here, so a change to one does not reach the other. The title font gets only colour and
     * size, with btnSize passed unparsed as the font size; weight and style stay unset.
     */
    public static ButtonConfiguration createButtonConfiguration(String title, String titleColor, String background, String border, int iconResId,String btnSize) {
        ButtonConfiguration buttonConfiguration = new ButtonConfiguration();
        buttonConfiguration.setText(title);
        BackgroundConfiguration backgroundConfiguration = new BackgroundConfiguration();
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setRadius(4);
        backgroundConfiguration.setColor(background);
        backgroundConfiguration.setBorderRadius(cornerRadius);
        if (ValidationUtils.hasText(border)) {
            backgroundConfiguration.setBorderColor(border);
            backgroundConfiguration.setBorderThickness(1);
        }
        backgroundConfiguration.setDrawableStart(iconResId);
        FontConfiguration fontConfiguration = new FontConfiguration();
        fontConfiguration.setFontColor(titleColor);
        fontConfiguration.setFontSize(btnSize);
        TextConfiguration textConfiguration = new TextConfiguration();
        textConfiguration.setFontConfiguration(fontConfiguration);
        buttonConfiguration.setTextConfiguration(textConfiguration);
        buttonConfiguration.setBackgroundConfiguration(backgroundConfiguration);
        return buttonConfiguration;
    }
}
