/*
 * Plain data holder for one row of the menu list. Every field has a default, so a row with nothing
 * set is a visible non-header item with empty strings, the Default colour and the next arrow
 * shown.
 */
package ph.edu.norsalor.astra;

import android.graphics.drawable.Drawable;

public class OtherMenu {
    private int MenuId = 0;
    /**
     * The adapter puts this code on the row view as its tag, and MoreFragment's click handling
     * switches on it.
     */
    private String MenuCode = "";
    /**
     * Used only when MenuImage is blank, and then tinted by MenuImageColor.
     */
    private Drawable MenuIcon = null;
    private String MenuTitle = "";
    private String MenuTips = "";
    private String SubMenuTitle = "";
    private boolean MenuVisible = true;
    /**
     * When true, the adapter shows MenuTitle and SubMenuTitle in its header layout and ignores the
     * icon, tips, visibility and arrow fields.
     */
    private boolean MenuHeader = false;
    /**
     * A blank or whitespace-only value makes the adapter use MenuIcon instead.
     */
    private String MenuImage = "";
    private boolean showNextButton = true;
    private IconColor MenuImageColor = IconColor.Default;
    /**
     * The adapter maps each constant to a fixed tint, and Success is handled by its final else
     * branch.
     */
    public static enum IconColor {
        Danger,
        Default,
        Info,
        Primary,
        Success,
        Warning
    }

    public boolean isShowNextButton() {
        return showNextButton;
    }

    public void setShowNextButton(boolean showNextButton) {
        this.showNextButton = showNextButton;
    }

    public String getMenuCode() {
        return MenuCode;
    }

    public void setMenuCode(String menuCode) {
        MenuCode = menuCode;
    }

    public String getSubMenuTitle() {
        return SubMenuTitle;
    }

    public void setSubMenuTitle(String subMenuTitle) {
        SubMenuTitle = subMenuTitle;
    }

    public String getMenuTips() {
        return MenuTips;
    }

    public void setMenuTips(String menuTips) {
        MenuTips = menuTips;
    }

    public IconColor getMenuImageColor() {
        return MenuImageColor;
    }

    public void setMenuImageColor(IconColor menuImageColor) {
        MenuImageColor = menuImageColor;
    }

    public String getMenuImage() {
        return MenuImage;
    }

    public void setMenuImage(String menuImage) {
        MenuImage = menuImage;
    }

    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int menuId) {
        MenuId = menuId;
    }

    public Drawable getMenuIcon() {
        return MenuIcon;
    }

    public void setMenuIcon(Drawable menuIcon) {
        MenuIcon = menuIcon;
    }

    public String getMenuTitle() {
        return MenuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        MenuTitle = menuTitle;
    }

    public boolean isMenuVisible() {
        return MenuVisible;
    }

    public void setMenuVisible(boolean menuVisible) {
        MenuVisible = menuVisible;
    }

    public boolean isMenuHeader() {
        return MenuHeader;
    }

    public void setMenuHeader(boolean menuHeader) {
        MenuHeader = menuHeader;
    }
}
