/*
 * One news list entry parsed by Gson: type selects the adapter's provider and blackTheme greys the
 * card.
 */
package com.drabetro.client.data.model;

public class NewsItemEntity {
    public int type;
    public String link;
    public boolean blackTheme;
    public Component component;

    public static class Component {
        public String imageUrl;
    }
}
