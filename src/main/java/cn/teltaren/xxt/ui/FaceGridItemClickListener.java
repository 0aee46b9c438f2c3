/*
 * Handles a tap in the face picker. The cell position plus currentPage gives a global cell index,
 * which either appends the matching face to the helper's editText or, on a delete cell, erases
 * text before the cursor.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

class FaceGridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FaceGridHelper owner;

  FaceGridItemClickListener(FaceGridHelper owner)
  {
    this.owner = owner;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The last cell of each page (20, 41, 62, 83) is the delete key
    if ((FaceGridHelper.currentPage * 21 + position != 20) && (FaceGridHelper.currentPage * 21 + position != 41) && (FaceGridHelper.currentPage * 21 + position != 62) && (FaceGridHelper.currentPage * 21 + position != 83))
    {
      // Global cell index: page 1, position 5 gives 26.
      owner.codeIndex = (FaceGridHelper.currentPage * 21 + position);
      // Indexes below 10 lie on page 0, before any delete cell, so no shift is needed.
      if (owner.codeIndex < 10)
      {
        owner.codeString = ("00" + owner.codeIndex);
      }
      else if (owner.codeIndex < 100)
      {
        // Skip the delete cells of the previous pages
        if ((20 < owner.codeIndex) && (owner.codeIndex < 41))
          owner.codeIndex -= 1;
        else if ((41 < owner.codeIndex) && (owner.codeIndex < 62))
          owner.codeIndex -= 2;
        else if ((62 < owner.codeIndex) && (owner.codeIndex < 83))
          owner.codeIndex -= 3;
        else if ((83 < owner.codeIndex) && (owner.codeIndex < 104))
          owner.codeIndex -= 4;
        // Page 1, position 5: index 26 drops to 25, and codeString becomes "025".
        owner.codeString = ("0" + owner.codeIndex);
      }
      owner.editText.append(FaceSpanUtil.buildFaceSpan(owner.context, owner.codeString));
    }
    else
    {
      // Delete cell: j is the cursor position, and nothing is removed at the start of the field.
      int j = owner.editText.getSelectionStart();
      if (j > 0)
      {
        String text = owner.editText.getText().toString();
        if ((!text.equals("")) || (text != ""))
        {
          // For "ab<f012>" with the cursor at the end, k is 2 and all of "<f012>" is removed; for
          // "abc" only "c" is removed.
          String beforeCursor = text.substring(0, j);
          int k = beforeCursor.lastIndexOf("<");
          // Remove a whole face code at once, otherwise a single character
          if ((k != -1) && (beforeCursor.substring(k, j).contains("<f")) && (beforeCursor.endsWith(">")))
            owner.editText.getEditableText().delete(k, j);
          else
            owner.editText.getEditableText().delete(beforeCursor.length() - 1, j);
        }
      }
    }
  }
}
