package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import org.dravinor.plus.network.model.SearchModel;

public interface SearchApi {
    /**
     * Each range pair is declared "to" before "from" (range_to, range_from, then imdb_to,
     * imdb_from), so swapping two int arguments still compiles and inverts the range. page is a
     * boxed Integer and can be null. Every filter after type is a primitive int and always carries
     * a value.
     */
    @f_2("search")
    b_2<SearchModel> getSearchData(
            @i_2("API-KEY") String apiKey,
            @t_2("q") String query,
            @t_2("page") Integer page,
            @t_2("type") String type,
            @t_2("range_to") int range_to,
            @t_2("range_from") int range_from,
            @t_2("tv_category_id") int tv_category_id,
            @t_2("genre_id") int genre_id,
            @t_2("country_id") int country_id,
            @t_2("imdb_to") int imdb_to,
            @t_2("imdb_from") int imdb_from
    );
}
