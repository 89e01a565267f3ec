package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;

import org.dravinor.plus.network.model.config.Configuration;
import org.dravinor.plus.network.model.test;

/**
 * Both endpoints take the key under the name API-KEY and have no other parameters.
 */
public interface ConfigurationApi {
    @f_2("config")
    b_2<Configuration> getConfigurationData(@i_2("API-KEY") String sdfasdfasdf);

    @f_2("test")
    b_2<test> gettesturl(@i_2("API-KEY") String sdfasdfasdf);
}
