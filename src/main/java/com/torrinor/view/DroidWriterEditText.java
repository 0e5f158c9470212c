/*
 * An EditText that splits its content into pages held as strings in a list and shows one page at a
 * time. Scrolling to the very top loads the previous page and scrolling to the bottom loads the
 * next, saving the edited text of the page being left first. A ValueCallback, if set, is told the
 * new page index on every page change.
 */
package com.torrinor.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cyroza.common.util.LogUtils;

import java.util.ArrayList;

public class DroidWriterEditText extends EditText {
  private int currentPage = 0;
  /**
   * Index of the last page, list size minus one; an empty list gives -1.
   */
  private int lastPage    = 0;
  private ArrayList pages;
  private ValueCallback pageListener;
  
  
  public DroidWriterEditText(final Context context) {
    super(context);
    initialize();
  }

  public DroidWriterEditText(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public DroidWriterEditText(final Context context, final AttributeSet attrs,
      final int defStyle) {
    super(context, attrs, defStyle);
    initialize();
  }

  private void initialize() {
    final ArrayList pages = new ArrayList();
    // Starts with one empty page, so index 0 exists from the start.
    pages.add(new String());
    this.setStringBuilder (pages);
    this.setMovementMethod (ScrollingMovementMethod.getInstance());
  }
  
 
  
  
  
  public ArrayList getStringBuilder () {
    return pages;
  }
  
  public void setStringBuilder (final ArrayList pages) {
    this.pages = pages;
    lastPage = this.pages.size () - 1;
    this.showPage (0, false, false);
  }
  
  private void previousPage () {
    if (currentPage > 0) {
      setPage (currentPage - 1);
      // Lands 5 pixels above the bottom so the new page does not at once satisfy the next-page
      // check in onScrollChanged.
      this.scrollTo (0, this.computeVerticalScrollRange () - this.getHeight () - 5);
    }
  }
  
  private void nextPage () {
    if (currentPage < lastPage) {
      setPage (currentPage + 1);
      // Lands at 1 rather than 0 so the new page does not at once trigger previousPage.
      this.scrollTo (0, 1);
    }
  }
  

  public void setPage (final int index) {
    showPage (index, false, true);
  }
  
  
  public void showPage (int index, boolean scrollToStart, boolean saveCurrentPage) {
   LogUtils.warn("Setting Page: " + index);
    if (saveCurrentPage) {
      saveTextToPage (currentPage);
    }
    if (index < 0)
      index = 0;
    // Indexes are clamped: with three pages, -3 becomes 0 and 10 becomes 2.
    currentPage = index > lastPage ? lastPage : index;
    
    if (pageListener != null) {
      pageListener.onValueChanged (currentPage);
    }
    
    if (pages.size () > 0)
      this.setText ((CharSequence) pages.get(currentPage));
    if (scrollToStart)
      this.scrollTo (0, 1);
  }
  
  public void saveCurrentPage () {
    saveTextToPage (currentPage);
  }
  
  private void saveTextToPage (final int index) {
    // only save if it's different
    final String oldText = (String) pages.get(index);
    final String newText = this.getText ().toString ();
    // Unchanged text is left alone, keeping the stored String object.
    if (newText.equals (oldText) == false) {
      pages.set (index, newText);
    }
  }
  
  public int getNumberOfPages () {
    return lastPage + 1;
  }
  
  public void setPageListener (final ValueCallback listener) {
    pageListener = listener;
  }

  @Override
  protected void onScrollChanged(final int horiz, final int vert, final int oldHoriz, final int oldVert) {
    // if vert is 0, we are at the top
    int extra = this.computeVerticalScrollRange() - this.getHeight () - this.getScrollY (); 
    if (vert <= 0 ) {
      previousPage ();
    } else if (extra <= 0){
      nextPage ();
    }
    super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
  }
  
  public void clearPages () {
    pages = null;
  }
}
