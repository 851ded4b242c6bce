/*
 * Supplies a list view with one row per article of the given list, in list order. Each position
 * gets a TocListItemView, reused when possible, which is then given that position's article. The
 * list is held as passed in, not copied.
 */
package com.lorbeno.anglersalmanac2015.folioview.toc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorbeno.anglersalmanac2015.model.Article;

import java.util.List;

/**
 * Rows of the table of contents, one per article, in folio order.
 */
public class TocListAdapter extends BaseAdapter {

    private final List<Article> _articles;

    public TocListAdapter(List<Article> articles) {
        _articles = articles;
    }

    @Override
    public int getCount() {
        return _articles.size();
    }

    @Override
    public Article getItem(int position) {
        return _articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id only names the same article while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TocListItemView; any other view, or null, is
        // replaced by a new row.
        TocListItemView view = (convertView instanceof TocListItemView)
                ? (TocListItemView) convertView : new TocListItemView(parent.getContext());
        view.setArticle(getItem(position));
        return view;
    }
}
