package tornevik.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.lwc.folder.R;

import app.searchview.SearchAnimationListener;
import app.searchview.SearchBackClickListener;
import app.searchview.SearchClearClickListener;
import app.searchview.SearchEditBoxCallback;
import app.searchview.SearchEditBoxListener;
import app.searchview.SearchSlideAnimation;

/**
 * A search bar: a back button and a search field with a suggestion dropdown. A click on the mask
 * over it opens the search: the header (as tall as the anchor view) slides away and the field
 * takes the focus. Text changes and submissions go to the query listener, the back button and
 * the back key to the close listener.
 */
public class SearchView extends LinearLayout {

    public interface SearchCallback {
        void onShown(int duration);
    }

    public interface KeywordListener {
        void onKeywordChanged(CharSequence keyword);
    }

    public interface TextChangeListener {
        void onTextChanged(CharSequence text);
    }

    public final SearchEditBox editBox;
    public final View headerLayout;
    public final View maskView;
    public SearchCallback searchCallback;
    public KeywordListener keywordListener;
    public TextChangeListener textChangeListener;
    public android.widget.SearchView.OnQueryTextListener queryTextListener;
    public android.widget.SearchView.OnCloseListener closeListener;
    public String oldQueryText;

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.hw_searchview_layout, this, true);
        headerLayout = findViewById(R.id.hw_searchview_header);
        editBox = (SearchEditBox) findViewById(R.id.hw_searchview_editbox);
        maskView = findViewById(R.id.hw_searchview_mask);
        editBox.setSearchEditBoxListener(new SearchEditBoxListener(this));
        editBox.setBackDownListener(new SearchEditBoxCallback(this));
        editBox.setOnClickListener(new SearchClearClickListener(this));
        findViewById(R.id.hw_searchview_back).setOnClickListener(new SearchBackClickListener(this));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(GONE);
                editBox.requestFocus();
                SearchSlideAnimation animation = new SearchSlideAnimation(SearchView.this);
                animation.setDuration(300);
                animation.setAnimationListener(new SearchAnimationListener(SearchView.this));
                headerLayout.startAnimation(animation);
            }
        });
    }

    public void setOnQueryTextListener(android.widget.SearchView.OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnCloseListener(android.widget.SearchView.OnCloseListener listener) {
        closeListener = listener;
    }

    /** The header takes the anchor's height, so the search bar first covers the anchor's place. */
    public void setAnchorView(View anchor) {
        ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
        lp.height = anchor.getHeight();
        headerLayout.setLayoutParams(lp);
    }

    public void closeSearch() {
        editBox.dismissDropDown();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editBox.getWindowToken(), 0);
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void onBackPressed() {
        closeSearch();
    }
}
