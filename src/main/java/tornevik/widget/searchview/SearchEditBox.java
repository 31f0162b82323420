/*
 * An EditText that drives a ListPopupWindow of suggestions like an auto-complete field, shows a
 * clear icon while it holds text, and relays typing, search submission and the back key to a
 * SearchView. Text edits go through QueryTextWatcher, which notifies the SearchView listeners and
 * switches the clear icon and its touch listener. Adapter changes go through AdapterDataObserver
 * to a posted updateDropDownForCount, which opens or closes the popup through showDropDown and
 * dismissDropDown. Key events are offered to the popup first. The dropDownPending flag is shared
 * by these paths: dismissDropDown clears it, and only the hide branch of updateDropDownForCount
 * sets it again.
 */
package tornevik.widget.searchview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.drawable.DrawableIds;
import com.lwc.folder.R;
import app.searchview.SearchEditBoxCallback;
import app.searchview.SearchEditBoxHelper;
import app.searchview.SearchEditBoxListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SearchEditBox extends EditText implements Filter.FilterListener {
  /**
   * When true, typing non-empty text leaves an open popup showing instead of dismissing it.
   */
  public boolean showOnPopupWindows;
  public BackDownListener backDownListener;
  /**
   * View.NO_ID means the popup anchors to this view; showDropDown resolves any other id from the
   * root view when no anchor is set.
   */
  public int anchorId;
  public ListPopupWindow popupWindow;
  public ListAdapter adapter;
  public int hintLayoutId;
  /**
   * Minimum text length before filter results may open the popup; setThreshold keeps it at 1 or
   * more.
   */
  public int threshold;
  public boolean dismissOnCompletion = true;
  /**
   * Gates showDropDown inside updateDropDownForCount; it starts true, dismissDropDown clears it,
   * and it is set again only when updateDropDownForCount itself hides a showing popup.
   */
  public boolean dropDownPending = true;
  public CharSequence completionHint;
  public TextView hintView;
  public AdapterView.OnItemClickListener itemClickListener;
  public AdapterView.OnItemSelectedListener itemSelectedListener;
  /**
   * Created on the first setAdapter call and reused for every later adapter.
   */
  public AdapterDataObserver dataSetObserver;
  /**
   * Registered with super.setOnClickListener, so the overridden setOnClickListener only swaps the
   * user listener held inside it.
   */
  public ClickDispatcher clickHandler;
  public SearchBoxListener searchBoxListener;
  /**
   * When true, emptying the text posts a popup show if the popup is closed.
   */
  public boolean searchMode;

  /**
   * <p>
   * Creates a new auto-complete text view within the specified context.
   * </p>
   *
   * @param context
   *          The application's environment.
   */
  public SearchEditBox(Context context) {
    // A null attribute set gives the popup and the view their default styling.
    this(context, null);
  }

  /**
   * <p>
   * Creates a new auto-complete text view within the specified context and with the specified set
   * of attributes.
   * </p>
   *
   * @param context
   *          The application's environment.
   * @param attrs
   *          The attributes of the XML tag that is inflating the view.
   */
  public SearchEditBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundResource(DrawableIds.hw_textfield_searchview);
    // Runs after the background is set, so the popup built there does not depend on it.
    handleInit(context, attrs);
  }

  private void handleInit(Context context, AttributeSet attrs) {
    // The popup is built from the same XML attributes as the text field.
    popupWindow = new ListPopupWindow(context, attrs);
    popupWindow.setAnimationStyle(R.style.TorneVik_Widget_PopupWindows);
    popupWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);

    // With 1, a single typed character is enough for results to open the popup.
    threshold = 1;
    popupWindow.setVerticalOffset(0);
    popupWindow.setHorizontalOffset(0);

    anchorId = View.NO_ID;
    popupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
    popupWindow.setHeight(ListPopupWindow.MATCH_PARENT);

    hintLayoutId = R.layout.hw_simple_dropdown_hint;

    // The forwarder reads itemClickListener at click time, so setOnItemClickListener calls made
    // later still take effect.
    popupWindow.setOnItemClickListener(new ItemClickForwarder());
    setForceIgnoreOutsideTouch(true);

    // Only the text class gets the auto-complete flag; a number or phone input type, for example,
    // is left as it was.
    final int inputType = getInputType();
    if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
      setRawInputType(inputType | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
    }

    setOnEditorActionListener(new EditorActionListener());
    setFocusable(true);
    addTextChangedListener(new QueryTextWatcher());

    clickHandler = new ClickDispatcher();
    // Must call super, because this class's own setOnClickListener only stores into clickHandler
    // and would not register anything with the view.
    super.setOnClickListener(clickHandler);
  }

  public static boolean checkRtl(SearchEditBox searchView) {
    return searchView.isRtl();
  }

  public void setDropDownAnimationStyle(int animationStyle) {
    popupWindow.setAnimationStyle(animationStyle);
  }

  public ListAdapter getAdapter() {
    return adapter;
  }

  /**
   * Unregisters the shared observer from the previous adapter so its changes stop reaching
   * updateDropDownForCount, then registers it with the new one. A null adapter leaves the observer
   * unregistered and clears the popup's adapter.
   */
  public void setAdapter(final ListAdapter adapter) {
    if (this.dataSetObserver == null) {
      this.dataSetObserver = new AdapterDataObserver();
    } else if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(this.dataSetObserver);
    }

    this.adapter = adapter;
    if (adapter != null) {
      adapter.registerDataSetObserver(this.dataSetObserver);
    }
    popupWindow.setAdapter(this.adapter);
  }

  public void setSearchEditBoxListener(SearchBoxListener searchBoxListener) {
    this.searchBoxListener = searchBoxListener;
  }

  public CharSequence getCompletionHint() {
    return completionHint;
  }

  /**
   * The hint view is inflated once from hintLayoutId and found by android.R.id.text1, then reused
   * for later non-null hints. A null hint removes the prompt and drops the view, so the next
   * non-null hint inflates a fresh one.
   */
  public void setCompletionHint(CharSequence hint) {
    completionHint = hint;
    if (hint != null) {
      if (hintView == null) {
        TextView hintView = (TextView) LayoutInflater.from(getContext())
            .inflate(hintLayoutId, null).findViewById(android.R.id.text1);
        hintView.setText(completionHint);
        this.hintView = hintView;
        popupWindow.setPromptView(hintView);
      } else {
        hintView.setText(hint);
      }
    } else {
      popupWindow.setPromptView(null);
      this.hintView = null;
    }
  }

  public void setDropDownWidth(int width) {
    popupWindow.setWidth(width);
  }

  public void setDropDownHorizontalOffset(int offset) {
    popupWindow.setHorizontalOffset(offset);
  }

  public void setDropDownVerticalOffset(int offset) {
    popupWindow.setVerticalOffset(offset);
  }

  @SuppressWarnings("unused")
  public void setDropDownAlwaysVisible(boolean popupAlwaysVisible) {
    // The setting is reached through reflection; getMethod only finds public methods, and every
    // failure is printed and ignored, leaving the popup's previous setting in place.
    try {
      Class<?> listPopupWindow = Class.forName(ListPopupWindow.class.getName());
      Method method = listPopupWindow.getMethod("setDropDownAlwaysVisible",
          boolean.class);
      method.invoke(popupWindow, popupAlwaysVisible);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public final boolean isPopupAlwaysVisible() {
    // If the reflective lookup fails, this stays false, the popup's own default, so focus loss,
    // INVISIBLE hints and completion still dismiss it.
    boolean popupAlwaysVisible = false;
    try {
      Class<?> listPopupWindow = Class.forName(ListPopupWindow.class.getName());
      Method method = listPopupWindow.getMethod("isDropDownAlwaysVisible");
      // The reflective call returns a boxed Boolean, which is unboxed here.
      popupAlwaysVisible = (Boolean) method.invoke(popupWindow);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return popupAlwaysVisible;
  }

  @SuppressWarnings("unused")
  public void setForceIgnoreOutsideTouch(boolean forceIgnoreOutsideTouch) {
    // Same reflective pattern as setDropDownAlwaysVisible; handleInit calls it with true, and a
    // failed lookup leaves the popup's default outside-touch handling.
    try {
      Class<?> listPopupWindow = Class.forName(ListPopupWindow.class.getName());
      Method method = listPopupWindow.getMethod("setForceIgnoreOutsideTouch",
          boolean.class);
      method.invoke(popupWindow, forceIgnoreOutsideTouch);

    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public void setDropDownHeight(int height) {
    popupWindow.setHeight(height);
  }

  public int getDropDownAnchor() {
    return anchorId;
  }

  public void setDropDownAnchor(int id) {
    anchorId = id;
    // Clearing the current anchor view makes the next showDropDown resolve the new id.
    popupWindow.setAnchorView(null);
  }

  public Drawable getDropDownBackground() {
    return popupWindow.getBackground();
  }

  public void setDropDownBackgroundDrawable(Drawable drawable) {
    popupWindow.setBackgroundDrawable(drawable);
  }

  @SuppressWarnings("deprecation")
  public void setDropDownBackgroundResource(int id) {
    popupWindow.setBackgroundDrawable(getResources().getDrawable(id));
  }

  public int getDropDownHorizontalOffset() {
    return popupWindow.getHorizontalOffset();
  }

  public int getDropDownVerticalOffset() {
    return popupWindow.getVerticalOffset();
  }

  public int getDropDownWidth() {
    return popupWindow.getWidth();
  }

  public int getDropDownHeight() {
    return popupWindow.getHeight();
  }

  public int getDropDownAnimationStyle() {
    return popupWindow.getAnimationStyle();
  }

  public void setDropDownDismissedOnCompletion(boolean b) {
    dismissOnCompletion = b;
  }

  public boolean isDropDownShowing() {
    return popupWindow.isShowing();
  }

  /**
   * With the popup showing but nothing selected, it returns early without dismissing. Otherwise
   * the selected view, position and id go to itemClickListener, and the popup is dismissed if
   * dismissOnCompletion is set and it isn't always visible, even when it was not showing.
   */
  public void performCompletion() {
    if (isDropDownShowing()) {
      if (popupWindow.getSelectedItem() == null) {
        Log.w("AutoCompleteTextView", "performCompletion: no selected item");
        return;
      }
      if (itemClickListener != null) {
        final ListPopupWindow dropDown = popupWindow;
        final View view = dropDown.getSelectedView();
        final int position = dropDown.getSelectedItemPosition();
        final long id = dropDown.getSelectedItemId();
        itemClickListener.onItemClick(dropDown.getListView(), view, position, id);
      }
    }
    if (dismissOnCompletion && !isPopupAlwaysVisible()) {
      dismissDropDown();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onCommitCompletion(CompletionInfo completion) {
    if (isDropDownShowing()) {
      // The position comes from a CompletionInfo this view handed to the input method in
      // showDropDown.
      popupWindow.performItemClick(completion.getPosition());
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // Dismissed before super so the popup does not stay on screen after the view leaves its
    // window.
    dismissDropDown();
    super.onDetachedFromWindow();
  }

  @Override
  public void onDisplayHint(int hint) {
    super.onDisplayHint(hint);
    // Only INVISIBLE is handled; other display hints leave the popup as it is.
    switch (hint) {
      case View.INVISIBLE:
        if (!isPopupAlwaysVisible()) {
          dismissDropDown();
        }
        break;
    }
  }

  @Override
  public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    if (!focused && !isPopupAlwaysVisible()) {
      dismissDropDown();
    }
  }

  /**
   * Passing null clears the completion list given to the input method by showDropDown. Clearing
   * dropDownPending stops filter results from reopening the popup until updateDropDownForCount
   * sets it again.
   */
  public void dismissDropDown() {
    final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.displayCompletions(this, null);
    }
    popupWindow.dismiss();
    dropDownPending = false;
  }

  /**
   * Runs on every click through ClickDispatcher. A showing popup is switched to
   * INPUT_METHOD_NEEDED so the keyboard can stay up, and it is shown again only when always
   * visible, which moves it to its current place. The cursor is shown in all cases, undoing the
   * hidden cursor left by a search submission.
   */
  public static void refreshDropDownState(SearchEditBox searchEditBox) {
    if (searchEditBox.isDropDownShowing()) {
      searchEditBox.popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
      // we need to update the popup's position.
      if (searchEditBox.isPopupAlwaysVisible()) {
        searchEditBox.showDropDown();
      }
    }
    searchEditBox.setCursorVisible(true);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The popup sees the key first, so list navigation is not applied to the text as well.
    if (popupWindow.onKeyDown(keyCode, event)) {
      return true;
    } else if (!isDropDownShowing()) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_DOWN:
          event.hasNoModifiers();
          break;
      }
    } else if (keyCode == KeyEvent.KEYCODE_TAB && event.hasNoModifiers()) {
      return true;
    }

    boolean result = super.onKeyDown(keyCode, event);
    // A key the text field handled while the popup shows clears the list selection, so the next
    // ENTER does not complete a stale row.
    if (result && isDropDownShowing()) {
      popupWindow.clearListSelection();
    }
    return result;
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    if (!hasWindowFocus) {
      isPopupAlwaysVisible();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // ENTER, TAB or DPAD_CENTER consumed by the popup complete only without modifiers, yet the key
    // is consumed either way.
    if (popupWindow.onKeyUp(keyCode, event)) {
      if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB
          || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
        if (event.hasNoModifiers()) {
          performCompletion();
        }
        return true;
      }
    } else if (isDropDownShowing()) {
      if (keyCode == KeyEvent.KEYCODE_TAB && event.hasNoModifiers()) {
        performCompletion();
        return true;
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // The back key is handled before the input method sees it. Returning true on the first DOWN
    // consumes it and starts tracking; on UP, only a tracked press that was not canceled calls
    // handleKeyPreImeBackKey. Repeated DOWN events go to super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
        KeyEvent.DispatcherState state = getKeyDispatcherState();
        if (state != null) {
          state.startTracking(event, this);
        }
        return true;
      } else if (event.getAction() == KeyEvent.ACTION_UP) {
        KeyEvent.DispatcherState state = getKeyDispatcherState();
        if (state != null) {
          state.handleUpEvent(event);
        }
        if (event.isTracking() && !event.isCanceled()) {
          handleKeyPreImeBackKey();
          return true;
        }
      }
    }
    return super.onKeyPreIme(keyCode, event);
  }

  /**
   * backDownListener must be a SearchEditBoxCallback; any other BackDownListener implementation
   * makes this cast throw ClassCastException.
   */
  private void handleKeyPreImeBackKey() {
    dismissDropDown();
    if (backDownListener != null) {
      ((SearchEditBoxCallback) backDownListener).searchView.onBackPressed();
    }
  }

  @Override
  public boolean setFrame(int l, int t, int r, int b) {
    // When the view's bounds change while the popup shows, showing it again moves it to the new
    // position.
    boolean result = super.setFrame(l, t, r, b);
    if (isDropDownShowing()) {
      showDropDown();
    }
    return result;
  }

  public int getThreshold() {
    return threshold;
  }

  /**
   * Values of 0 or below become 1; for example, 0 or -3 both store 1.
   */
  public void setThreshold(int threshold) {
    if (threshold <= 0) {
      threshold = 1;
    }
    this.threshold = threshold;
  }

  @Override
  public void onFilterComplete(int count) {
    // Filter callback with the number of results, which decides whether the popup is shown or
    // hidden.
    updateDropDownForCount(count);
  }

  @Deprecated
  public AdapterView.OnItemClickListener getItemClickListener() {
    return itemClickListener;
  }

  @Deprecated
  public AdapterView.OnItemSelectedListener getItemSelectedListener() {
    return itemSelectedListener;
  }

  public AdapterView.OnItemClickListener getOnItemClickListener() {
    return itemClickListener;
  }

  public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
    return itemSelectedListener;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    itemClickListener = onItemClickListener;
  }

  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
    itemSelectedListener = onItemSelectedListener;
  }

  /**
   * <p>
   * Set a listener that will be invoked whenever the drop down list is dismissed.
   * </p>
   *
   * @param l
   *          The listener that will be notified
   */
  public void setOnDismissListener(final DismissListener l) {
    PopupWindow.OnDismissListener popupWindowOnDismissListener = null;
    if (l != null) {
      popupWindowOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          l.onDismiss();
        }
      };
    }

    popupWindow.setOnDismissListener(popupWindowOnDismissListener);
  }

  @Override
  public void setOnClickListener(View.OnClickListener onClickListener) {
    clickHandler.clickListener = onClickListener;
  }

  public int getListSelection() {
    return popupWindow.getSelectedItemPosition();
  }

  public void setListSelection(int position) {
    popupWindow.setSelection(position);
  }

  /**
   * At most 20 adapter rows are passed to the input method, and disabled rows are skipped with
   * positions packed together. For example, 25 rows with rows 3 and 7 disabled give effectiveCount
   * 20 and realCount 18, so the array is cut to 18. The anchor is set only when none exists, the
   * list view exists once show() returns, and the list background is white when there is text and
   * the footer-bar resource when the text is empty.
   */
  public void showDropDown() {
    if (adapter != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        CompletionInfo[] completions = null;
        int effectiveCount = Math.min(adapter.getCount(), 20);

        completions = new CompletionInfo[effectiveCount];
        int realCount = 0;

        for (int i = 0; i < effectiveCount; i++) {
          if (adapter.isEnabled(i)) {
            adapter.getItem(i);
            long id = adapter.getItemId(i);
            completions[realCount] = new CompletionInfo(id, realCount, "");
            realCount++;
          }
        }

        if (realCount != effectiveCount) {
          CompletionInfo[] tmp = new CompletionInfo[realCount];
          System.arraycopy(completions, 0, tmp, 0, realCount);
          completions = tmp;
        }

        imm.displayCompletions(SearchEditBox.this, completions);
      }
    }
    if (popupWindow.getAnchorView() == null) {
      if (anchorId != View.NO_ID) {
        popupWindow.setAnchorView(getRootView().findViewById(anchorId));
      } else {
        popupWindow.setAnchorView(SearchEditBox.this);
      }
    }
    if (!isDropDownShowing()) {
      // The input method mode is set only before the first show; later calls made just to
      // reposition keep whatever mode is current.
      popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
    }
    popupWindow.show();
    popupWindow.getListView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

    if (getText().length() > 0) {
      popupWindow.getListView().setBackgroundColor(Color.WHITE);
    } else {
      popupWindow.getListView().setBackgroundResource(DrawableIds.hw_footerbar_popup_window_background_color);
    }
  }

  /**
   * <p>
   * Shows or hides the drop down list depending on the number of available entries and the
   * length of the current text.
   * </p>
   */
  public final void updateDropDownForCount(int count) {
    if (getWindowVisibility() == View.GONE) {
      return; // No need to update the drop down while the view is not showing.
    }

    boolean popupAlwaysVisible = isPopupAlwaysVisible();

    boolean enoughTextLength = (getText().length() >= threshold);
    if ((count > 0 || popupAlwaysVisible) && enoughTextLength) {
      if (hasFocus() && hasWindowFocus() && dropDownPending) {
        showDropDown();
      }
    } else {
      if (!popupAlwaysVisible && isDropDownShowing()) {
        dismissDropDown();
        // Set after dismissDropDown, which cleared it, so the next filter result long enough to
        // qualify can reopen the popup.
        dropDownPending = true;
      }
    }
  }

  public final boolean isRtl() {
    return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  @SuppressWarnings("unused")
  public interface DismissListener {
    /**
     * <p>
     * Method that will be invoked when the completion popup is dismissed.
     * </p>
     */
    void onDismiss();
  }

  /**
   * Listener for the back key released while the input method is shown; the notification is
   * delivered through {@link SearchEditBoxCallback}.
   */
  public interface BackDownListener {
  }

  /**
   * The listener is later cast to SearchEditBoxCallback by handleKeyPreImeBackKey.
   */
  public void setBackDownListener(BackDownListener listener) {
    this.backDownListener = listener;
  }

  public class ClickDispatcher implements View.OnClickListener {
    public ClickDispatcher() {
    }

    public View.OnClickListener clickListener;

    @Override
    public void onClick(View view) {
      // Runs before the user listener, so the popup state and cursor are already refreshed when
      // that listener runs.
      SearchEditBox.refreshDropDownState(SearchEditBox.this);
      if (clickListener != null) {
        clickListener.onClick(view);
      }
    }
  }

  /**
   * Popup row clicks reach itemClickListener, which is read when the click happens; with no
   * listener the click does nothing here.
   */
  public class ItemClickForwarder implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView parent, View view, int position, final long id) {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(parent, view, position, id);
      }
    }
  }

  public class QueryTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

      if (searchBoxListener != null) {
        SearchEditBoxListener listener = (SearchEditBoxListener) searchBoxListener;
        SearchView.KeywordListener keywordListener = listener.searchView.keywordListener;
        if (keywordListener != null) {
          keywordListener.onKeywordChanged(s);
        }
        SearchView.TextChangeListener textChangeListener = listener.searchView.textChangeListener;
        if (textChangeListener != null) {
          textChangeListener.onTextChanged(s);
        }
        SearchView searchView = listener.searchView;
        if (searchView.queryTextListener != null && !TextUtils.equals(s, searchView.oldQueryText)) {
          listener.searchView.queryTextListener.onQueryTextChange(s.toString());
        }
        listener.searchView.oldQueryText = s.toString();
      }
      requestFocus();
      // Empty text removes the clear icon and its touch listener, so touches on that area stop
      // clearing anything.
      if (s == null || s.length() == 0) {
        if (!popupWindow.isShowing()) {
          if (searchMode)
            popupWindow.postShow();
        }
        isRtl();
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        setOnTouchListener(null);
      } else {
        if (popupWindow.isShowing()) {
          if (!showOnPopupWindows)
            dismissDropDown();
        }
        // The clear icon goes on the left in RTL and on the right otherwise, the same slots
        // DrawableTouchListener reads.
        if (isRtl()) {
          setCompoundDrawablesWithIntrinsicBounds(DrawableIds.hw_ic_clear, 0, 0, 0);
        } else {
          setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.hw_ic_clear, 0);
        }
        // A new helper is installed on each non-empty edit, so it captures the icon set just
        // above.
        setOnTouchListener(new SearchEditBoxHelper(SearchEditBox.this, SearchEditBox.this));
      }
    }
  }

  /**
   * The update is posted and the adapter checked again when it runs, because setAdapter(null) may
   * clear it between the change and the posted run.
   */
  public class AdapterDataObserver extends DataSetObserver {
    @Override
    public void onChanged() {
      if (adapter != null) {
        post(new Runnable() {
          @Override
          public void run() {
            if (adapter != null) {
              updateDropDownForCount(adapter.getCount());
            }
          }
        });
      }
    }
  }

  public class EditorActionListener implements OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Only the search action is handled: the keyboard is hidden, the cursor is hidden until the
      // next click, and the whole text is submitted. true is returned even when no query listener
      // is set; other actions return false and get default handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        setCursorVisible(false);

        if (searchBoxListener != null) {
          String searchText = getText().toString();
          android.widget.SearchView.OnQueryTextListener queryTextListener =
              ((SearchEditBoxListener) searchBoxListener).searchView.queryTextListener;
          if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(searchText);
          }
        }
        return true;
      }
      return false;
    }
  }

  /**
   * Turns a touch on the clear icon into clearing the text; subclasses must be
   * SearchEditBoxHelper, because onTouch casts itself to that type to reach editBox.
   */
  public abstract class DrawableTouchListener implements OnTouchListener {
    /**
     * Extra margin added on every side of the icon's hit box, in pixels.
     */
    public int touchSlop = 80;
    public Drawable drawable;

    /**
     * Reads the left drawable in RTL and the right one otherwise, where QueryTextWatcher placed
     * the clear icon; if there is none, onTouch does nothing.
     */
    public DrawableTouchListener(TextView view) {
      Drawable[] drawables = view.getCompoundDrawables();
      if (drawables != null && drawables.length == 4) {
        if (checkRtl(SearchEditBox.this))
          drawable = drawables[0];
        else
          drawable = drawables[2];
      }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (drawable == null)
        return false;

      // x is shifted into the parent's coordinates by adding getLeft, to match the getLeft and
      // getRight bounds used below.
      int x = (int) event.getX();
      x += v.getLeft();

      int y = (int) event.getY();

      int drawableWidth = drawable.getBounds().width();

      // For example, with right 600, icon width 48, padding right 16 and slop 80, LTR hits span x
      // from 472 to 664. In RTL the span starts at left minus slop and ends past the icon width
      // and left padding.
      int rightMin = v.getRight() - drawableWidth - touchSlop;
      int rightMax = v.getRight() - v.getPaddingRight() + touchSlop;
      int topMin = v.getTop() - touchSlop;
      int topMax = v.getBottom() - v.getPaddingBottom() + touchSlop;
      if (checkRtl(SearchEditBox.this)) {
        rightMin = v.getLeft() - touchSlop;
        rightMax = v.getLeft() + drawable.getBounds().width() + v.getPaddingLeft() + touchSlop;
      }
      if (x < rightMin || x > rightMax || y < topMin || y > topMax) {
        // A release or cancel outside the hit box sets the clear icon again and passes the event
        // on.
        if (event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_CANCEL) {
          if (isRtl()) {
            setCompoundDrawablesWithIntrinsicBounds(DrawableIds.hw_ic_clear, 0, 0,
                0);
          } else {
            setCompoundDrawablesWithIntrinsicBounds(
                0, 0, DrawableIds.hw_ic_clear, 0);
          }
        }
        return false;
      }

      // A release on the icon clears the text. The event is rewritten to CANCEL first, so the
      // EditText's own handling, reached through the false return, sees a canceled gesture instead
      // of a tap.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        SearchEditBoxHelper helper = (SearchEditBoxHelper) this;
        if (checkRtl(helper.editBox)) {
          helper.editBox.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.hw_ic_clear, 0, 0,
              0);
        } else {
          helper.editBox.setCompoundDrawablesWithIntrinsicBounds(
              0, 0, DrawableIds.hw_ic_clear, 0);
        }
        event.setAction(MotionEvent.ACTION_CANCEL);
        helper.editBox.setText("");
        if (!helper.editBox.isCursorVisible()) {
          helper.editBox.setCursorVisible(true);
        }
        return false;
      } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        if (checkRtl(SearchEditBox.this)) {
          setCompoundDrawablesWithIntrinsicBounds(DrawableIds.hw_ic_clear, 0, 0,
              0);
        } else {
          setCompoundDrawablesWithIntrinsicBounds(
              0, 0, DrawableIds.hw_ic_clear, 0);
        }
        return false;
      } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
        SearchEditBoxHelper helper = (SearchEditBoxHelper) this;
        if (checkRtl(helper.editBox)) {
          helper.editBox.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.hw_ic_clear, 0, 0,
              0);
        } else {
          helper.editBox.setCompoundDrawablesWithIntrinsicBounds(
              0, 0, DrawableIds.hw_ic_clear, 0);
        }
        event.setAction(MotionEvent.ACTION_CANCEL);
        helper.editBox.setText("");
        if (!helper.editBox.isCursorVisible()) {
          helper.editBox.setCursorVisible(true);
        }
        return false;
      }
      return false;
    }
  }

  /**
   * Listener for keyword changes and search submission; the notifications are delivered through
   * {@link SearchEditBoxListener}.
   */
  public interface SearchBoxListener {
  }

  /**
   * Read by QueryTextWatcher when the text becomes empty.
   */
  public void setSearchMode(boolean searchMode) {
    this.searchMode = searchMode;
  }

  /**
   * Read by QueryTextWatcher when the text becomes non-empty.
   */
  public void setShowOnPopupWindows(boolean showOnPopupWindows) {
    this.showOnPopupWindows = showOnPopupWindows;
  }
}
