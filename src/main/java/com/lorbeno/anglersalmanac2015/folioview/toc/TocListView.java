/*
 * Shows the table of contents as a white list whose rows come from TocListAdapter. Tapping a row
 * hands that row's article to the injected NavigationController. The constructor injects the view
 * before it sets the adapter and the click listener.
 */
package com.lorbeno.anglersalmanac2015.folioview.toc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.model.Article;

import java.util.List;

import javax.inject.Inject;

/**
 * The table of contents: one row per article of the folio. Choosing a row goes to its article.
 */
public class TocListView extends ListView implements AdapterView.OnItemClickListener {

    @Inject
    NavigationController _navigationController;

    public TocListView(Context context, List<Article> articles) {
        super(context);
        // Injection has to happen before the click listener is set, because onItemClick relies on
        // _navigationController.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setBackgroundColor(Color.WHITE);
        setAdapter(new TocListAdapter(articles));
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns TocListAdapter.getItem for this position, which is an Article,
        // so the cast holds.
        _navigationController.goToArticle((Article) getItemAtPosition(position));
    }
}
