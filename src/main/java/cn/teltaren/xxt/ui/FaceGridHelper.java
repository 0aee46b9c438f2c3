package cn.teltaren.xxt.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.adapter.IconPageAdapter;
import cn.teltaren.xxt.bean.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the paged face grids and renders text that contains face codes.
 */
public class FaceGridHelper
{
  /**
   * Static so that every page's item click listener reads the same page number.
   */
  public static int currentPage;
  Context context;
  String codeString;
  int codeIndex;
  EditText editText;
  List<GridView> pages;

  public Context getContext()
  {
    return this.context;
  }

  public void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  public String getCodeString()
  {
    return this.codeString;
  }

  public void setCodeString(String paramString)
  {
    this.codeString = paramString;
  }

  public int getCodeIndex()
  {
    return this.codeIndex;
  }

  public void setCodeIndex(int paramInt)
  {
    this.codeIndex = paramInt;
  }

  public EditText getEditText()
  {
    return this.editText;
  }

  public void setEditText(EditText paramEditText)
  {
    this.editText = paramEditText;
  }

  public int getCurrentPage()
  {
    return currentPage;
  }

  public void setCurrentPage(int paramInt)
  {
    currentPage = paramInt;
  }

  public List<GridView> getPages()
  {
    return this.pages;
  }

  public void setPages(List<GridView> paramList)
  {
    this.pages = paramList;
  }

  /**
   * Rebuilds the view's text by splitting paramString into face codes and plain text, then
   * appending the pieces in order. Text lacking "<f" or ">" is set unchanged.
   */
  public void showFaceText(String paramString, TextView paramTextView)
  {
    int i = 0;
    if ((paramString != null) && (paramString.contains("<f")) && (paramString.contains(">")))
    {
      paramTextView.setText("");
      List localArrayList1 = new ArrayList();
      List localArrayList2 = new ArrayList();
      // Only the number of matches is used later. It caps the splitting loop at one pass per code.
      Matcher localMatcher = Pattern.compile("<f[\\w]*>").matcher(paramString);
      while (localMatcher.find())
        localArrayList2.add(localMatcher.group());
      // Split the text into face codes ("<fNNN>", 6 chars) and the plain text between them
      String str1 = paramString;
      // Each pass consumes one code plus the text next to it, and assumes every code is exactly 6
      // characters. "<f001>a<f002>" yields "<f001>", "a", "<f002>".
      for (int j = 0; j < localArrayList2.size(); j++)
      {
        if (str1.startsWith("<f"))
        {
          localArrayList1.add(str1.substring(0, 6));
          str1 = str1.substring(6, str1.length());
          if ((str1.length() > 0) && (!str1.startsWith("<f")))
          {
            if ((str1.contains("<f")) && (str1.contains(">")))
            {
              int m = str1.indexOf("<");
              localArrayList1.add(str1.substring(0, m));
              str1 = str1.substring(m, str1.length());
            }
            else
            {
              localArrayList1.add(str1);
            }
          }
        }
        else
        {
          // The text before the next "<", then the 6-character code after it.
          int i1 = str1.indexOf("<");
          localArrayList1.add(str1.substring(0, i1));
          String str2 = str1.substring(i1, str1.length());
          localArrayList1.add(str2.substring(0, 6));
          str1 = str2.substring(6, str2.length());
          if (str1.length() > 0 && !(str1.contains("<f") && str1.contains(">")))
          {
            localArrayList1.add(str1);
          }
        }
      }
      ArrayList localArrayList3 = new ArrayList();
      for (int j = 0; j < localArrayList1.size(); j++)
        localArrayList3.add(null);
      for (int j = 0; j < localArrayList1.size(); j++)
      {
        if (localArrayList1.get(j).toString().startsWith("<f"))
          localArrayList1.get(j).toString().replace("<", "").replace(">", "").substring(1, 4);
        LogUtil.showLog("mesitem", "-------->" + localArrayList1.get(j).toString());
      }
      for (int j = 0; j < localArrayList3.size(); j++)
      {
        if (localArrayList3.get(j) != null)
          localArrayList1.set(j, localArrayList3.get(j));
      }
      for (; i < localArrayList1.size(); i++)
        paramTextView.append((CharSequence)localArrayList1.get(i));
      // When the text ends with ">", a space is appended after the pieces.
      int l = paramString.length();
      if (paramString.substring(l - 1, l).equalsIgnoreCase(">"))
        paramTextView.append(" ");
    }
    else
    {
      paramTextView.setText(paramString);
    }
  }

  /**
   * Shows the play icon only when at least one audio exists. paramString is passed on as the
   * listener's flag.
   */
  private void bindAudioView(List<Audio> paramList, ImageView paramImageView, String paramString)
  {
    if ((paramList != null) && (paramList.size() > 0))
    {
      paramImageView.setOnClickListener(new AudioPlayClickListener(this, paramList, paramString));
      paramImageView.setVisibility(View.VISIBLE);
    }
    else
    {
      paramImageView.setVisibility(View.GONE);
    }
  }

  /**
   * The pages are always built anew here, whatever paramList holds.
   */
  public void init(Context paramContext, EditText paramEditText, List<GridView> paramList, int paramInt1, int paramInt2, String paramString)
  {
    this.context = paramContext;
    this.codeString = paramString;
    this.codeIndex = paramInt1;
    this.editText = paramEditText;
    currentPage = paramInt2;
    this.pages = paramList;
    // One page per 21 icons, which is 3 rows of 7. 85 ids give ceil(4.05) = 5 pages.
    int i = (int)Math.ceil(FaceSpanUtil.faceResIdsWithDelete.length / 21.0F);
    this.pages = new ArrayList();
    for (int j = 0; j < i; j++)
    {
      GridView localGridView = new GridView(paramContext);
      // The page index j tells the adapter which slice of the ids to show.
      localGridView.setAdapter(new IconPageAdapter(paramContext, FaceSpanUtil.faceResIdsWithDelete, j));
      // The transparent colours leave no selection highlight.
      localGridView.setGravity(Gravity.CENTER);
      localGridView.setClickable(true);
      localGridView.setFocusable(true);
      localGridView.setNumColumns(7);
      localGridView.setBackgroundColor(Color.TRANSPARENT);
      localGridView.setHorizontalSpacing(10);
      localGridView.setVerticalSpacing(30);
      localGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
      localGridView.setCacheColorHint(Color.TRANSPARENT);
      localGridView.setPadding(5, 10, 5, 5);
      localGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      localGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      localGridView.setOnItemClickListener(new FaceGridItemClickListener(this));
      this.pages.add(localGridView);
    }
  }
}
