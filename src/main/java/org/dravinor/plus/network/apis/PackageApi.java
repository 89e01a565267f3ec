package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;

import org.dravinor.plus.network.model.AllPackage;

/**
 * Fetches every package from "all_package". Only the "API-KEY" value is sent: there is no user,
 * page or filter argument.
 */
public interface PackageApi {
    @f_2("all_package")
    b_2<AllPackage> getAllPackage(
            @i_2("API-KEY") String apiKey
    );
}
