package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;

import java.util.List;

import org.dravinor.plus.models.home_content.AllCountry;

/**
 * Returns every country in one response; there is no page argument.
 */
public interface CountryApi {

    @f_2("all_country")
    b_2<List<AllCountry>> getAllCountry(@i_2("API-KEY") String sdfasdfasdf);
}
