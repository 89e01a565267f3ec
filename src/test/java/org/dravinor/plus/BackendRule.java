package org.dravinor.plus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ServerList;
import org.junit.rules.ExternalResource;

import backend.BackendServer;

/**
 * Runs the backend replacement for one test on a copy of the sample data (or the data a test
 * gives) and points the app at it: the server list Splash probes and the stored SERVER_URL.
 */
public class BackendRule extends ExternalResource {

    private final String dataFile;
    public BackendServer server;
    public Path dir;

    public BackendRule() {
        this("stubs/backend/sample-data.json");
    }

    public BackendRule(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    protected void before() throws Exception {
        dir = Files.createTempDirectory("backend");
        Path data = dir.resolve("data.json");
        Files.copy(Paths.get(dataFile), data);
        Files.createDirectories(dir.resolve("uploads"));
        server = BackendServer.start(0, data);
        ServerList.servers.clear();
        ServerList.servers.add(server.url());
        new PreferenceStore(MyAppClass.getAppContext()).putString("SERVER_URL", server.url());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
