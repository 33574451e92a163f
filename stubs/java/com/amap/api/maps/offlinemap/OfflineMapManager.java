/*
 * Stand-in for the AMap 3D map SDK (no rendering; keeps markers and camera in memory). Offline
 * maps are simulated in memory: nothing is fetched or stored.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Provinces and cities come from the classpath file /amap/offlinemap.json. The download state is
 * static, so every manager in the process shares it, and every registered listener gets every
 * event on the main looper.
 * <p>
 * One package downloads at a time, the others wait in a queue. A download runs in steps of
 * STEP_MS: five loading steps (status 0, completeCode 20 to 100), one unzip step (status 1,
 * completeCode 100) and a last step that marks its cities downloaded and reports success
 * (status 4, completeCode 100). pause() reports status 3 with the progress reached.
 */
public final class OfflineMapManager {
    private static final int LOADING = 0;
    private static final int UNZIP = 1;
    private static final int PAUSE = 3;
    private static final int SUCCESS = 4;
    private static final int STEP_MS = 100;

    private static ArrayList<OfflineMapProvince> catalog;
    private static final List<OfflineMapDownloadListener> listeners = new ArrayList<OfflineMapDownloadListener>();
    private static final Set<String> downloadedCities = new HashSet<String>();
    /** The head is the package being downloaded. */
    private static final LinkedList<Task> queue = new LinkedList<Task>();
    private static boolean paused;
    /** Bumped by pause and reset so that steps already posted do nothing. */
    private static int generation;

    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Stops the events to this manager's listener; downloads go on.
     */
    public void destroy() {
        listeners.remove(listener);
    }

    /**
     * Clears downloads, the queue and the listeners (for tests).
     */
    public static void reset() {
        listeners.clear();
        downloadedCities.clear();
        queue.clear();
        paused = false;
        generation++;
    }

    /**
     * A fresh list of fresh copies on every call.
     */
    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> list = new ArrayList<OfflineMapProvince>();
        for (OfflineMapProvince province : catalog()) {
            list.add(copyProvince(province));
        }
        return list;
    }

    /**
     * Provinces whose cities are all downloaded.
     */
    public ArrayList<OfflineMapProvince> getDownloadOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> list = new ArrayList<OfflineMapProvince>();
        for (OfflineMapProvince province : catalog()) {
            if (isDownloaded(province)) {
                list.add(copyProvince(province));
            }
        }
        return list;
    }

    /**
     * Downloaded cities, leaving out those of a province listed by getDownloadOfflineMapProvinceList.
     */
    public List<OfflineMapCity> getDownloadOfflineMapCityList() {
        List<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (OfflineMapProvince province : catalog()) {
            if (isDownloaded(province)) {
                continue;
            }
            for (OfflineMapCity city : province.getCityList()) {
                if (downloadedCities.contains(city.getCity())) {
                    list.add(copyCity(city));
                }
            }
        }
        return list;
    }

    /**
     * Returns true when the package is queued or resumes, false when it is already downloaded or is
     * the one downloading now (the caller then pauses it).
     */
    public boolean downloadByProvinceName(String name) throws AMapException {
        OfflineMapProvince province = findProvince(name);
        if (province == null) {
            throw new AMapException("无此省份：" + name);
        }
        List<String> cities = new ArrayList<String>();
        for (OfflineMapCity city : province.getCityList()) {
            cities.add(city.getCity());
        }
        return request(name, cities);
    }

    public boolean downloadByCityName(String name) throws AMapException {
        OfflineMapCity city = findCity(name);
        if (city == null) {
            throw new AMapException("无此城市：" + name);
        }
        List<String> cities = new ArrayList<String>();
        cities.add(name);
        return request(name, cities);
    }

    public void pause() {
        Task task = queue.peek();
        if (task == null || paused) {
            return;
        }
        paused = true;
        generation++;
        report(PAUSE, task.progress, task.name);
    }

    public void restart() {
        if (paused && !queue.isEmpty()) {
            paused = false;
            schedule();
        }
    }

    /**
     * Forgets the downloaded data of a province or a city; an unknown name is ignored.
     */
    public void remove(String name) {
        // No listener is told of the removal here, while the AMap SDK reports removals through the
        // listener's onRemove.
        OfflineMapProvince province = findProvince(name);
        if (province != null) {
            for (OfflineMapCity city : province.getCityList()) {
                downloadedCities.remove(city.getCity());
            }
        } else {
            downloadedCities.remove(name);
        }
    }

    private static boolean request(String name, List<String> cities) {
        if (downloadedCities.containsAll(cities)) {
            return false;
        }
        Task current = queue.peek();
        if (current != null && current.name.equals(name)) {
            return paused;
        }
        for (Task task : queue) {
            if (task.name.equals(name)) {
                return true;
            }
        }
        queue.add(new Task(name, cities));
        if (queue.size() == 1) {
            paused = false;
            schedule();
        }
        return true;
    }

    private static void schedule() {
        final int posted = generation;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (posted == generation && !paused) {
                    step();
                }
            }
        }, STEP_MS);
    }

    private static void step() {
        Task task = queue.peek();
        if (task == null) {
            return;
        }
        if (task.progress < 100) {
            task.progress += 20;
            schedule();
            report(LOADING, task.progress, task.name);
        } else if (task.state == LOADING) {
            task.state = UNZIP;
            schedule();
            report(UNZIP, task.progress, task.name);
        } else {
            queue.poll();
            downloadedCities.addAll(task.cities);
            if (!queue.isEmpty()) {
                schedule();
            }
            report(SUCCESS, 100, task.name);
        }
    }

    private static void report(int status, int completeCode, String name) {
        for (OfflineMapDownloadListener listener : new ArrayList<OfflineMapDownloadListener>(listeners)) {
            listener.onDownload(status, completeCode, name);
        }
    }

    private static boolean isDownloaded(OfflineMapProvince province) {
        for (OfflineMapCity city : province.getCityList()) {
            if (!downloadedCities.contains(city.getCity())) {
                return false;
            }
        }
        return true;
    }

    private static OfflineMapProvince findProvince(String name) {
        for (OfflineMapProvince province : catalog()) {
            if (province.getProvinceName().equals(name)) {
                return province;
            }
        }
        return null;
    }

    private static OfflineMapCity findCity(String name) {
        for (OfflineMapProvince province : catalog()) {
            for (OfflineMapCity city : province.getCityList()) {
                if (city.getCity().equals(name)) {
                    return city;
                }
            }
        }
        return null;
    }

    private static OfflineMapProvince copyProvince(OfflineMapProvince province) {
        OfflineMapProvince copy = new OfflineMapProvince();
        copy.setProvinceName(province.getProvinceName());
        copy.setSize(province.getSize());
        copy.setUrl(province.getUrl());
        for (OfflineMapCity city : province.getCityList()) {
            copy.getCityList().add(copyCity(city));
        }
        Task task = queue.peek();
        if (isDownloaded(province)) {
            copy.setState(SUCCESS);
            copy.setCompleteCode(100);
        } else if (task != null && task.name.equals(province.getProvinceName())) {
            copy.setState(paused ? PAUSE : task.state);
            copy.setCompleteCode(task.progress);
        }
        return copy;
    }

    private static OfflineMapCity copyCity(OfflineMapCity city) {
        OfflineMapCity copy = new OfflineMapCity();
        copy.setCity(city.getCity());
        copy.setSize(city.getSize());
        copy.setUrl(city.getUrl());
        Task task = queue.peek();
        if (downloadedCities.contains(city.getCity())) {
            copy.setState(SUCCESS);
            copy.setCompleteCode(100);
        } else if (task != null && task.cities.contains(city.getCity())) {
            copy.setState(paused ? PAUSE : task.state);
            copy.setCompleteCode(task.progress);
        }
        return copy;
    }

    private static ArrayList<OfflineMapProvince> catalog() {
        if (catalog == null) {
            catalog = readCatalog();
        }
        return catalog;
    }

    /**
     * {"provinces": [{"name", "url", "cities": [{"name", "size" (bytes), "url"}]}]}; a province's
     * size is the sum of its cities'.
     */
    private static ArrayList<OfflineMapProvince> readCatalog() {
        ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
        try {
            InputStream in = OfflineMapManager.class.getResourceAsStream("/amap/offlinemap.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("provinces");
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                OfflineMapProvince province = new OfflineMapProvince();
                province.setProvinceName(p.getString("name"));
                province.setUrl(p.getString("url"));
                JSONArray cities = p.getJSONArray("cities");
                long size = 0;
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    OfflineMapCity city = new OfflineMapCity();
                    city.setCity(c.getString("name"));
                    city.setSize(c.getLong("size"));
                    city.setUrl(c.getString("url"));
                    province.getCityList().add(city);
                    size += city.getSize();
                }
                province.setSize(size);
                provinces.add(province);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /amap/offlinemap.json", e);
        }
        return provinces;
    }

    private static final class Task {
        final String name;
        final List<String> cities;
        int progress;
        int state = LOADING;

        Task(String name, List<String> cities) {
            this.name = name;
            this.cities = cities;
        }
    }

    /**
     * Declares only onDownload, while the AMap SDK listener also has onCheckUpdate and onRemove.
     */
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);
    }
}
