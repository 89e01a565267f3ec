package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;

import java.util.List;

import org.dravinor.plus.models.home_content.AllGenre;

/**
 * Returns all genres in one response; there is no page argument.
 */
public interface GenreApi {

    @f_2("all_genre")
    b_2<List<AllGenre>> getGenre(@i_2("API-KEY") String sdfasdfasdf);
}
