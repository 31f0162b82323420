/*
 * Builds a full-width, focusable popup that holds an option menu, sized to the screen height minus
 * the status bar and action bar. Tapping the placeholder area or calling hide plays a push-down
 * animation on menuLayout. The window is dismissed once that animation ends, and its dismiss
 * listener then reports onDismissed(true). The constructor only builds the window; it does not
 * show it.
 */
package optionmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lwc.folder.R;
import app.ui.drawable.DrawableIds;

public class OptionMenuPopup {
	public PopupWindow popupWindow;
	public Context context;
	public LinearLayout menuLayout;
	/**
	 * May be null; every use in this class checks for null first.
	 */
	public OptionMenuListener listener;
	
	public static interface OptionMenuListener {
		/**
         * 菜单对话框消失时回调
         */
		void onDismissed(boolean callback);
		
		/**
         * 菜单选项单击时回调
         * 
         * @param position
         *     单击项索引位置
         */
		void onItemSelected(int position);
	}
	
	public OptionMenuPopup(Context context, OptionMenuListener listener) {
		this.context = context;
		this.listener = listener;
		
		popupWindow = new PopupWindow(context);
        // getIdentifier returns 0 when the resource is not found, and statusBarHeight then stays
        // 0.
        int resourceId = context.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // For example, a 1920 px display with a 72 px status bar and a 144 px action bar gives a
        // popup 1704 px tall.
        int height = wm.getDefaultDisplay().getHeight() - statusBarHeight -
                Math.round(context.getResources().getDimension(R.dimen.hw_action_bar_height));
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setAnimationStyle(R.style.TorneVik_Widget_PopupWindows);
        // Focusable lets the popup take key input, such as back, while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources()
                .getDrawable(DrawableIds.hw_footerbar_popup_window_background_color));
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.hw_action_bar_option_menu_popup_layout, null);
        
        menuLayout = (LinearLayout) contentView
                .findViewById(R.id.hw_actionbar_option_menu_popup_view);
        FrameLayout placeholder = (FrameLayout) contentView
                .findViewById(R.id.hw_actionbar_option_menu_popup_placeholder);
        // A tap on the area outside the menu closes it through the same animated hide path.
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(OptionMenuPopup.this.context);
            }
        });
        
        popupWindow.setContentView(contentView);
        // Any dismissal of the window, whether it comes from hide's animation or from the window
        // itself, reports onDismissed(true).
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (OptionMenuPopup.this.listener != null) {
                    OptionMenuPopup.this.listener.onDismissed(true);
                }
            }
        });
    }
	
	public boolean hide(Context context) {
        // False when there is nothing to close; true only means the exit animation has started,
        // not that the window is gone.
        if (popupWindow == null || !popupWindow.isShowing()) {
            return false;
        }
        Animation animation = AnimationUtils.loadAnimation(context, 
                R.anim.hw_push_down_out);
        
        animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissing only after the animation ends keeps the push-down exit visible. The
				// popup's dismiss listener tells the menu listener.
				popupWindow.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
        // Only menuLayout is animated; the window itself stays up until the animation ends.
        menuLayout.startAnimation(animation);
		return true;
	}
}
