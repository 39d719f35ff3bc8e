/*
 * Lists one directory's entries for FileChooserActivity. The constructor fills files once, either
 * from the external SD card roots when the path is /storage or from the directory listing, and
 * sorts them by FileItem's order; a null path or an unreadable directory leaves the list empty.
 * getView binds each row through a FileItemViewHolder kept in the row's tag, and selectItem leaves
 * only the given row selected.
 */
package com.selvono.im.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.im.util.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FileListAdapter extends BaseAdapter
{
  final FileChooserActivity activity;
  List<FileItem> files = new ArrayList();

  public FileListAdapter(FileChooserActivity paramFileChooserActivity, String paramString)
  {
    this.activity = paramFileChooserActivity;
    if (paramString != null)
    {
      // "/storage" lists the external SD card roots instead of the directory itself
      if ("/storage".equals(paramString))
      {
        for (String str : FilePathUtils.getExtSDCardPaths())
        {
          FileItem localFileItem2 = new FileItem(this);
          localFileItem2.path = str;
          localFileItem2.selected = false;
          this.files.add(localFileItem2);
        }
      }
      else
      {
        File[] arrayOfFile = new File(paramString).listFiles();
        // listFiles returns null when the path is not a readable directory; returning here skips
        // the sort and leaves files empty.
        if (arrayOfFile == null)
          return;
        for (File localFile : arrayOfFile)
        {
          FileItem localFileItem1 = new FileItem(this);
          localFileItem1.path = localFile.getPath();
          localFileItem1.selected = false;
          this.files.add(localFileItem1);
        }
      }
      Collections.sort(this.files);
    }
  }

  @Override
  public final int getCount()
  {
    return this.files.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.files.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The position doubles as the id, so ids only hold for the current listing.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    FileItemViewHolder localFileItemViewHolder;
    // Child views are inflated and looked up only for a new row; a recycled row reuses the holder
    // stored in its tag.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity.mContext).inflate(2130903164, null);
      localFileItemViewHolder = new FileItemViewHolder(this);
      paramView.setTag(localFileItemViewHolder);
      localFileItemViewHolder.icon = ((ImageView)paramView.findViewById(2131427928));
      localFileItemViewHolder.nameText = ((TextView)paramView.findViewById(2131427929));
      localFileItemViewHolder.checkIcon = ((ImageView)paramView.findViewById(2131427930));
      localFileItemViewHolder.topDivider = paramView.findViewById(2131427927);
      localFileItemViewHolder.bottomDivider = paramView.findViewById(2131427931);
    }
    else
    {
      localFileItemViewHolder = (FileItemViewHolder)paramView.getTag();
    }
    FileItem localFileItem = (FileItem)getItem(paramInt);
    if (localFileItemViewHolder != null)
    {
      // Divider visibility depends on position: row 0 sets the top divider to 8, other rows to 0,
      // and only the last row sets the bottom divider to 0. With 3 rows, row 0 gets 8 and 8, row 1
      // gets 0 and 8, row 2 gets 0 and 0.
      if (paramInt == 0)
        localFileItemViewHolder.topDivider.setVisibility(8);
      else
        localFileItemViewHolder.topDivider.setVisibility(0);
      if (-1 + getCount() == paramInt)
        localFileItemViewHolder.bottomDivider.setVisibility(0);
      else
        localFileItemViewHolder.bottomDivider.setVisibility(8);
      if (localFileItem != null)
      {
        File localFile = new File(localFileItem.path);
        // Directories get fixed images for both icon and checkIcon; only files show their selected
        // state.
        if (localFile.isDirectory())
        {
          localFileItemViewHolder.icon.setImageResource(2130837843);
          localFileItemViewHolder.nameText.setText(localFile.getName());
          localFileItemViewHolder.checkIcon.setImageResource(2130837844);
        }
        else
        {
          localFileItemViewHolder.icon.setImageResource(FilePathUtils.getFileIcon(localFile.getName()));
          localFileItemViewHolder.nameText.setText(localFile.getName());
          if (localFileItem.selected)
            localFileItemViewHolder.checkIcon.setImageResource(2130837839);
          else
            localFileItemViewHolder.checkIcon.setImageResource(2130837852);
        }
      }
    }
    return paramView;
  }

  public final void selectItem(int paramInt)
  {
    int i = 0;
    while (i < this.files.size())
    {
      ((FileItem)this.files.get(i)).selected = (paramInt == i);
      i++;
    }
    // Redraws the rows so checkIcon follows the new selection.
    notifyDataSetChanged();
  }
}
