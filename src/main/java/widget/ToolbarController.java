/*
 * Declares the toolbar operations a caller can invoke: menu and overflow popup handling,
 * collapsing an expanded action view, icon and logo queries, visibility, and the window callback
 * and title.
 */
package widget;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public interface ToolbarController {
    void collapseActionView();

    void dismissPopupMenus();

    boolean hasExpandedActionView();

    boolean hasIcon();

    boolean hasLogo();

    boolean isOverflowMenuShowing();

    void setMenu(MenuBuilder menuBuilder, MenuPresenter.Callback callback);

    void setVisibility(int i);

    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence charSequence);

    boolean showOverflowMenu();
}
