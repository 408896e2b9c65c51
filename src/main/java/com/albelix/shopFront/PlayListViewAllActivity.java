package com.albelix.shopFront;

/**
 * The playlist of a collection or shop front widget opened by a link: PlayListActivity reads the
 * id from "detail_view_article_id" when it has no module.
 */
public class PlayListViewAllActivity extends PlayListActivity {
}
