/*
 * News screen that fetches /news.json once in onCreate, parses it into NewsItemEntity objects and
 * gives them to a multi-type adapter that picks each row's provider from the item's type. A failed
 * fetch leaves the list empty. A button opens the profile screen.
 */
package com.drabetro.client.ui.news;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.*;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.drabetro.client.R;
import com.drabetro.client.data.model.NewsItemEntity;
import com.drabetro.client.ui.mine.*;
import com.drabetro.client.ui.news.item.PictureProvider;
import com.drabetro.client.utils.AnimationUtil;
import com.google.gson.Gson;

import java.util.*;

public class NewsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        NewsAdapter adapter = new NewsAdapter();
        RecyclerView rvNews = findViewById(R.id.rvNews);
        rvNews.setLayoutManager(new LinearLayoutManager(this));
        rvNews.setAdapter(adapter);
        // AnimationUtil ignores the 0 type and always plays slide-in-left with fade-out.
        findViewById(R.id.btnMine).setOnClickListener(view -> AnimationUtil.setActivityAnimation(this, new Intent(this, UserInfoActivity.class), 0));
        // With no body, the null progress consumer is never called.
        UserInfoPresent.request(this, "/news.json", null, null, body -> {
            if (body != null) {
                adapter.setList(Arrays.asList(new Gson().fromJson(body, NewsItemEntity[].class)));
            }
        });
    }

    public static class NewsAdapter extends BaseProviderMultiAdapter<NewsItemEntity> {
        public NewsAdapter() {
            // Only one provider is registered, so every type value in the feed must be one it
            // handles.
            addItemProvider(new PictureProvider());
        }

        @Override
        protected int getItemType(List<? extends NewsItemEntity> data, int position) {
            // The item's type field is used directly as the view type key that selects the
            // provider.
            return data.get(position).type;
        }
    }
}
