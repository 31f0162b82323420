/*
 * Lets one click through and then ignores further clicks until a reset task posted to the view's
 * queue runs. The flag is static, so one click blocks every DebouncedClickListener in the app
 * until that reset runs.
 */
package app.click;

import android.view.View;

/**
 * 防止多次快速点击造成的重复点击
 */

public abstract class DebouncedClickListener implements View.OnClickListener {
  @Override
  public final void onClick(final View v) {
    if (enabled) {
      enabled = false; // 取消点击
      v.post(resetEnabled); // 在UI线程中稍后恢复点击
      onSingleClick(v); // 响应一次点击事件
    }
  }

  public static boolean enabled = true;
  public static final Runnable resetEnabled = new Runnable() {
    @Override
    public void run() {
      enabled = true; // 重新允许点击
    }
  };

  public abstract void onSingleClick(View v);
}
