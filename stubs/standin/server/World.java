// Stand-in business server (written for this project): the made-up map world read from stubs/standin/data/world.json.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.server.Api.m;

/**
 * Styles (GeoJSON sources and layers), topic groups, base maps, areas, places, statistics targets,
 * topic packages and web pages. Everything the app asks about the map is computed from these features.
 */
final class World {
    static final String DATA = "stubs/standin/data/world.json";
    static final String STYLES = "http://map-server.example/styles/";

    final JsonObject mRoot;
    /** layer id → layer definition (id, type, alias, paint, fields, features) */
    final Map<String, JsonObject> mLayers = new LinkedHashMap<>();
    /** mapguid → feature, and mapguid → layer id */
    final Map<String, JsonObject> mFeatures = new LinkedHashMap<>();
    final Map<String, String> mFeatureLayer = new LinkedHashMap<>();
    private final Map<String, byte[]> mPackages = new LinkedHashMap<>();

    World() throws IOException {
        mRoot = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> style : obj(mRoot, "styles").entrySet()) {
            for (JsonElement l : style.getValue().getAsJsonObject().getAsJsonArray("layers")) {
                JsonObject layer = l.getAsJsonObject();
                mLayers.put(s(layer, "id"), layer);
                for (JsonElement f : layer.getAsJsonArray("features")) {
                    JsonObject feature = f.getAsJsonObject(), p = obj(feature, "properties");
                    String type = s(obj(feature, "geometry"), "type");
                    if (type.endsWith("Polygon") && !p.has("mj")) {
                        p.addProperty("mj", String.valueOf(Math.round(area(ring(obj(feature, "geometry"))))));
                    }
                    mFeatures.put(s(p, "mapguid"), feature);
                    mFeatureLayer.put(s(p, "mapguid"), s(layer, "id"));
                }
            }
        }
        for (Map.Entry<String, JsonElement> pack : obj(mRoot, "packages").entrySet()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, JsonElement> file : pack.getValue().getAsJsonObject().entrySet()) {
                    ZipEntry entry = new ZipEntry(file.getKey());
                    entry.setTime(1577808000000L);
                    zip.putNextEntry(entry);
                    zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            mPackages.put(pack.getKey(), bytes.toByteArray());
        }
    }

    // ---- map styles ----

    /** Mapbox-GL-like style JSON: one GeoJSON source per layer, named like the layer. */
    JsonObject style(String name) {
        JsonObject def = obj(obj(mRoot, "styles"), name);
        if (def == null) return null;
        JsonObject sources = new JsonObject(), style = new JsonObject();
        JsonArray layers = new JsonArray();
        for (JsonElement l : def.getAsJsonArray("layers")) {
            JsonObject layer = l.getAsJsonObject(), source = new JsonObject(), data = new JsonObject(), out = new JsonObject();
            data.addProperty("type", "FeatureCollection");
            data.add("features", layer.get("features"));
            source.addProperty("type", "geojson");
            source.add("data", data);
            sources.add(s(layer, "id"), source);
            out.addProperty("id", s(layer, "id"));
            out.addProperty("type", s(layer, "type"));
            out.addProperty("source", s(layer, "id"));
            out.add("paint", layer.get("paint"));
            JsonObject meta = new JsonObject();
            meta.addProperty("alias", s(layer, "alias"));
            out.add("metadata", meta);
            layers.add(out);
        }
        style.addProperty("version", 8);
        style.addProperty("name", s(def, "name"));
        style.add("sources", sources);
        style.add("layers", layers);
        return style;
    }

    List<Object> baseMaps() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : mRoot.getAsJsonArray("baseMaps")) {
            JsonObject b = e.getAsJsonObject();
            String url = STYLES + s(b, "style") + ".json";
            List<Object> children = new ArrayList<>();
            for (JsonElement y : b.getAsJsonArray("years")) {
                JsonArray year = y.getAsJsonArray();
                children.add(m("id", year.get(0).getAsInt(), "year", year.get(1).getAsString(), "mUrl", url + "?year=" + year.get(1).getAsString()));
            }
            list.add(m("id", b.get("id").getAsInt(), "m_name", s(b, "m_name"), "m_image", s(b, "m_image"), "m_url", url, "childList", children));
        }
        return list;
    }

    // ---- topics ----

    /** Topic groups for an area: children tied to another district are left out; every field the app parses is filled. */
    List<Object> topics(String areaCode) {
        List<Object> groups = new ArrayList<>();
        int order = 0;
        for (JsonElement g : mRoot.getAsJsonArray("topics")) {
            JsonObject group = g.getAsJsonObject();
            List<Object> children = new ArrayList<>();
            for (JsonElement c : group.getAsJsonArray("children")) {
                JsonObject child = c.getAsJsonObject();
                String code = s(child, "dpAreacode");
                if (!code.isEmpty() && !code.equals("500000") && areaCode != null && !areaCode.isEmpty()
                        && !areaCode.equals("500000") && !code.startsWith(areaCode)) continue;
                List<Object> items = new ArrayList<>();
                for (JsonElement i : child.getAsJsonArray("items")) items.add(item(i.getAsJsonObject(), s(child, "dpId"), ++order));
                children.add(topic(child, s(group, "dpId"), items, ++order, new ArrayList<>()));
            }
            groups.add(topic(group, "0", new ArrayList<>(), ++order, children));
        }
        return groups;
    }

    private Map<String, Object> topic(JsonObject t, String parent, List<Object> items, int order, List<Object> children) {
        String code = s(t, "dpAreacode");
        return m("dpId", s(t, "dpId"), "dpParentid", parent, "dpName", s(t, "dpName"), "dpAreacode", code,
                "dpAreaName", areaName(code), "dpImagePath", "", "dpListorder", String.valueOf(order), "dpAddtime", "",
                "dpType", t.has("dpType") ? s(t, "dpType") : "0", "sysId", "1", "leaf", children.isEmpty(),
                "msTabDatainfoList", items, "children", children);
    }

    Map<String, Object> item(JsonObject i, String parent, int order) {
        String file = s(i, "filePath");
        byte[] pack = mPackages.get(file);
        return m("id", s(i, "id"), "uuId", s(i, "id"), "parentid", parent, "dataId", s(i, "id"), "name", s(i, "name"),
                "nameA", s(i, "name"), "description", "", "datapath", s(i, "datapath"), "time", "", "type", "",
                "filemd5", pack == null ? "" : Api.md5(pack), "imagepath", "", "downloadurl", "", "childMsTabDatainfo", "",
                "areacode", "", "filePath", file, "addtime", 0, "updatetime", 0, "listorder", order, "isaddmarker", 0);
    }

    List<Object> zt720() {
        List<Object> list = new ArrayList<>();
        int order = 0;
        for (JsonElement i : mRoot.getAsJsonArray("zt720")) list.add(item(i.getAsJsonObject(), "0", ++order));
        return list;
    }

    /** A topic package zip, or null when unknown. */
    byte[] pack(String filePath) {
        return mPackages.get(filePath);
    }

    // ---- identify, thematic fields ----

    /** IdentifyBean: data and layerType are JSON texts; data is empty for an unknown uuid. */
    Map<String, Object> identify(String uuid) {
        JsonObject feature = mFeatures.get(uuid);
        if (feature == null) return m("data", "", "layerType", "[]");
        String layerId = mFeatureLayer.get(uuid);
        JsonObject source = obj(feature, "properties").deepCopy();
        source.addProperty("geojson", obj(feature, "geometry").toString());
        JsonObject data = new JsonObject();
        data.addProperty("_type", layerId);
        data.add("_source", source);
        JsonArray types = new JsonArray();
        for (JsonElement f : mLayers.get(layerId).getAsJsonArray("fields")) {
            JsonArray field = f.getAsJsonArray();
            JsonObject src = new JsonObject(), wrap = new JsonObject();
            src.addProperty("name", field.get(0).getAsString());
            src.addProperty("name_a", field.get(1).getAsString());
            src.addProperty("field_type", field.get(2).getAsString());
            wrap.add("_source", src);
            types.add(wrap);
        }
        return m("data", data.toString(), "layerType", types.toString());
    }

    /** The field list of a layer as a JSON text of search hits ("[]" for an unknown layer). */
    String thematic(String layerId) {
        JsonArray hits = new JsonArray();
        JsonObject layer = mLayers.get(layerId);
        if (layer == null) return "[]";
        int i = 0;
        for (JsonElement f : layer.getAsJsonArray("fields")) {
            JsonArray field = f.getAsJsonArray();
            JsonObject src = new JsonObject(), hit = new JsonObject();
            JsonArray sort = new JsonArray();
            src.addProperty("name_a", field.get(1).getAsString());
            src.addProperty("name", field.get(0).getAsString());
            src.addProperty("m_order", i);
            src.addProperty("field_type", field.get(2).getAsString());
            sort.add(i);
            hit.addProperty("_index", "zhsq");
            hit.addProperty("_type", layerId);
            hit.addProperty("_id", layerId + "_" + i++);
            hit.addProperty("_score", 1);
            hit.add("_source", src);
            hit.add("sort", sort);
            hits.add(hit);
        }
        return hits.toString();
    }

    // ---- 720 panoramas ----

    JsonObject scenicFeature(String wyid) {
        for (JsonObject f : mFeatures.values()) {
            if (wyid != null && wyid.equals(s(obj(f, "properties"), "wyid"))) return f;
        }
        return null;
    }

    /** ScenicBean of a panorama spot, or null. */
    Map<String, Object> scenic(String wyid) {
        JsonObject f = scenicFeature(wyid);
        if (f == null) return null;
        JsonObject p = obj(f, "properties");
        double[] at = point(obj(f, "geometry"));
        List<Map<String, Object>> images = images(wyid, Integer.parseInt(s(p, "imgs")));
        return m("baseInfo", m("wyid", wyid, "name", s(p, "name"), "address", s(p, "address"), "point", m("latitude", at[1], "longitude", at[0])),
                "firstPage", images.isEmpty() ? null : images.get(0), "msImageSource", images,
                "ms720Server", "1".equals(s(p, "pano")) ? m("name", s(p, "name"), "path", "http://portal.example/business/pano/" + wyid + ".html") : null);
    }

    private static List<Map<String, Object>> images(String wyid, int count) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(m("filePath", "/scenic/" + wyid + "/", "thumbnailName", i + "_s.png", "fileQuality", i + ".png"));
        }
        return list;
    }

    /** Images of every spot on a 720 data layer (by data id = style name). */
    List<Object> scenicImgs(String dataId) {
        List<Object> list = new ArrayList<>();
        JsonObject def = obj(obj(mRoot, "styles"), dataId);
        if (def == null) return list;
        for (JsonElement l : def.getAsJsonArray("layers")) {
            for (JsonElement f : l.getAsJsonObject().getAsJsonArray("features")) {
                JsonObject p = obj(f.getAsJsonObject(), "properties");
                if (!p.has("wyid")) continue;
                for (Map<String, Object> img : images(s(p, "wyid"), Integer.parseInt(s(p, "imgs")))) {
                    img.put("wyid", s(p, "wyid"));
                    img.put("name", s(p, "name"));
                    list.add(img);
                }
            }
        }
        return list;
    }

    // ---- areas ----

    JsonObject area(String code) {
        for (JsonElement a : mRoot.getAsJsonArray("areas")) {
            if (s(a.getAsJsonObject(), "areacode").equals(code)) return a.getAsJsonObject();
        }
        return null;
    }

    String areaName(String code) {
        JsonObject a = area(code);
        return a == null ? "" : s(a, "areaname");
    }

    /** AreaDrawEntity as JSON text: a 36-sided outline around the area centre, or null. */
    String areaShape(String code) {
        JsonObject a = area(code);
        if (a == null) return null;
        JsonArray c = a.getAsJsonArray("center");
        double lng = c.get(0).getAsDouble(), lat = c.get(1).getAsDouble(), r = a.get("radius").getAsDouble();
        List<double[]> ring = new ArrayList<>();
        for (int i = 0; i <= 36; i++) {
            double t = Math.toRadians(i % 36 * 10);
            ring.add(new double[]{round6(lng + r * Math.cos(t) / Math.cos(Math.toRadians(lat))), round6(lat + r * Math.sin(t))});
        }
        double length = 0;
        for (int i = 1; i < ring.size(); i++) length += metres(ring.get(i - 1), ring.get(i));
        List<Object> coords = new ArrayList<>();
        for (double[] p : ring) coords.add(new double[]{p[0], p[1]});
        List<Object> polygon = new ArrayList<>(), rings = new ArrayList<>();
        rings.add(coords);
        polygon.add(rings);
        return Api.GSON.toJson(m("objectid", 1, "areacode", code, "areaname", s(a, "areaname"), "areaname_a", s(a, "areaname"),
                "praentid", code.equals("500000") ? "" : "500000", "xzjb", code.equals("500000") ? "1" : "2", "mapguid", "area_" + code,
                "address", s(a, "areaname"), "shape_length", Math.round(length), "shape_area", Math.round(area(ring)),
                "geojson", m("type", "MultiPolygon", "coordinates", polygon), "geopoint", new double[]{lng, lat}));
    }

    // ---- search and periphery ----

    /** Places whose name (or kind) holds the text: areas first, then features nearest to the point; a page of rows from start. */
    List<Object> search(String text, int start, int rows, double[] near) {
        String q = text == null ? "" : text.trim().toUpperCase();
        List<Object> found = new ArrayList<>();
        if (q.isEmpty()) return found;
        for (JsonElement e : mRoot.getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (!s(a, "areaname").contains(q)) continue;
            found.add(m("searchType", 2, "area", m("areacode", s(a, "areacode"), "areaname", s(a, "areaname"),
                    "address", s(a, "areaname"), "areaTarget", List.of(m("cityTarget", s(a, "target"))))));
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : mFeatures.values()) {
            JsonObject p = obj(f, "properties");
            if (p.has("lx") && (s(p, "name").toUpperCase().contains(q) || s(p, "lx").contains(q))) hits.add(f);
        }
        if (near != null) hits.sort(Comparator.comparingDouble(f -> metres(near, point(obj(f, "geometry")))));
        for (JsonObject f : hits) {
            JsonObject p = obj(f, "properties"), g = obj(f, "geometry");
            double[] at = point(g);
            String address = p.has("address") ? s(p, "address") : areaName(s(p, "areacode"));
            if ("Point".equals(s(g, "type"))) {
                found.add(m("searchType", 1, "poi", m("uuid", s(p, "mapguid"), "name", s(p, "name"), "address", address, "geopoint", at)));
            } else {
                found.add(m("searchType", 5, "element", m("uuid", s(p, "mapguid"), "name", s(p, "name"),
                        "desc", s(p, "lx") + (p.has("ydlx") ? "·" + s(p, "ydlx") : "") + " " + address, "geojson", g.toString(), "geopoint", at)));
            }
        }
        int from = Math.max(0, Math.min(start, found.size()));
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + Math.max(rows, 0))));
    }

    // ---- statistics ----

    List<Object> targets() {
        List<Object> list = new ArrayList<>();
        for (JsonElement t : mRoot.getAsJsonArray("targets")) {
            list.add(m("target", s(t.getAsJsonObject(), "name"), "targetId", s(t.getAsJsonObject(), "id")));
        }
        return list;
    }

    /** Targets named in ids ("" = all) with the features of their layer that lie inside the ring. */
    Map<JsonObject, List<JsonObject>> inside(String ids, List<double[]> ring) {
        Map<JsonObject, List<JsonObject>> result = new LinkedHashMap<>();
        List<String> wanted = ids == null || ids.trim().isEmpty() ? null : List.of(ids.split(","));
        for (JsonElement t : mRoot.getAsJsonArray("targets")) {
            JsonObject target = t.getAsJsonObject();
            if (wanted != null && !wanted.contains(s(target, "id"))) continue;
            List<JsonObject> in = new ArrayList<>();
            for (JsonElement f : mLayers.get(s(target, "layer")).getAsJsonArray("features")) {
                if (contains(ring, point(obj(f.getAsJsonObject(), "geometry")))) in.add(f.getAsJsonObject());
            }
            result.put(target, in);
        }
        return result;
    }

    /** getStatisticalInfo data: per target id, per kind: doc_count and the summed field. */
    Map<String, Object> statistics(String ids, List<double[]> ring) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<JsonObject, List<JsonObject>> e : inside(ids, ring).entrySet()) {
            JsonObject t = e.getKey();
            Map<String, Object> byKind = new LinkedHashMap<>();
            List<String> order = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> kind : group(t, e.getValue()).entrySet()) {
                order.add(kind.getKey());
                byKind.put(kind.getKey(), m("data", m("doc_count", kind.getValue().size(), s(t, "fields"), sum(t, kind.getValue())),
                        "fields", s(t, "fields"), "fieldsName", s(t, "fieldsName")));
            }
            byKind.put("listorder", order);
            data.put(s(t, "id"), byKind);
        }
        return data;
    }

    /** statisticalCategory data: target → kind → feature, each level with totals and its own listorder. */
    Map<String, Object> analysis(String ids, List<double[]> ring) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<String> order = new ArrayList<>();
        for (Map.Entry<JsonObject, List<JsonObject>> e : inside(ids, ring).entrySet()) {
            JsonObject t = e.getKey();
            if (e.getValue().isEmpty()) continue;
            Map<String, Object> cat = totals(t, e.getValue());
            List<String> kinds = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> kind : group(t, e.getValue()).entrySet()) {
                Map<String, Object> title = totals(t, kind.getValue());
                List<String> names = new ArrayList<>();
                for (JsonObject f : kind.getValue()) {
                    String name = s(obj(f, "properties"), "name");
                    names.add(name);
                    title.put(name, m("data", m(s(t, "fields"), sum(t, List.of(f)), "doc_count", 1), "fields", s(t, "fields"), "fieldsName", s(t, "fieldsName")));
                }
                title.put("listorder", names);
                kinds.add(kind.getKey());
                cat.put(kind.getKey(), title);
            }
            cat.put("listorder", kinds);
            order.add(s(t, "name"));
            data.put(s(t, "name"), cat);
        }
        data.put("listorder", order);
        return data;
    }

    /** Rows of the analysis as CSV text. */
    String analysisCsv(String ids, List<double[]> ring) {
        StringBuilder csv = new StringBuilder("指标,类型,名称,数值\n");
        for (Map.Entry<JsonObject, List<JsonObject>> e : inside(ids, ring).entrySet()) {
            for (JsonObject f : e.getValue()) {
                JsonObject p = obj(f, "properties");
                csv.append(s(e.getKey(), "name")).append(',').append(s(p, s(e.getKey(), "group"))).append(',')
                        .append(s(p, "name")).append(',').append(sum(e.getKey(), List.of(f))).append('\n');
            }
        }
        return csv.toString();
    }

    private Map<String, Object> totals(JsonObject t, List<JsonObject> features) {
        return m("totalValue", sum(t, features), "totalCount", features.size());
    }

    private static Map<String, List<JsonObject>> group(JsonObject t, List<JsonObject> features) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject f : features) {
            groups.computeIfAbsent(s(obj(f, "properties"), s(t, "group")), k -> new ArrayList<>()).add(f);
        }
        return groups;
    }

    private static double sum(JsonObject t, List<JsonObject> features) {
        double total = 0;
        for (JsonObject f : features) {
            String v = s(obj(f, "properties"), s(t, "fields"));
            total += v.isEmpty() ? 0 : Double.parseDouble(v);
        }
        return total;
    }

    // ---- pages ----

    /** A small HTML page by file name (or a panorama page), or null. */
    String page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String title, body;
        if (path.contains("/pano/")) {
            JsonObject f = scenicFeature(name.replace(".html", ""));
            if (f == null) return null;
            title = s(obj(f, "properties"), "name");
            body = "720°全景：" + title + "（" + s(obj(f, "properties"), "address") + "）";
        } else {
            JsonArray p = obj(mRoot, "pages").getAsJsonArray(name);
            if (p == null) return null;
            title = p.get(0).getAsString();
            body = p.get(1).getAsString();
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    // ---- geometry ----

    /** Outer ring of a polygon (or the first polygon of a multipolygon), as [lng, lat] pairs. */
    static List<double[]> ring(JsonObject geometry) {
        JsonArray c = geometry.getAsJsonArray("coordinates");
        if ("MultiPolygon".equals(s(geometry, "type"))) c = c.get(0).getAsJsonArray();
        List<double[]> ring = new ArrayList<>();
        for (JsonElement p : c.get(0).getAsJsonArray()) {
            ring.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
        }
        return ring;
    }

    /** A point that stands for the geometry: the point itself, a line's middle vertex, a polygon's vertex mean. */
    static double[] point(JsonObject geometry) {
        String type = s(geometry, "type");
        JsonArray c = geometry.getAsJsonArray("coordinates");
        if (type.equals("Point")) return new double[]{c.get(0).getAsDouble(), c.get(1).getAsDouble()};
        if (type.equals("LineString")) {
            JsonArray p = c.get(c.size() / 2).getAsJsonArray();
            return new double[]{p.get(0).getAsDouble(), p.get(1).getAsDouble()};
        }
        List<double[]> ring = ring(geometry);
        double x = 0, y = 0;
        for (int i = 0; i < ring.size() - 1; i++) {
            x += ring.get(i)[0];
            y += ring.get(i)[1];
        }
        return new double[]{round6(x / (ring.size() - 1)), round6(y / (ring.size() - 1))};
    }

    static boolean contains(List<double[]> ring, double[] p) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double[] a = ring.get(i), b = ring.get(j);
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }

    /** Area in square metres of a small lng/lat ring (local equirectangular projection). */
    static double area(List<double[]> ring) {
        double lat0 = Math.toRadians(ring.get(0)[1]), sum = 0;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            sum += (ring.get(j)[0] * ring.get(i)[1] - ring.get(i)[0] * ring.get(j)[1]);
        }
        return Math.abs(sum / 2) * 111320 * Math.cos(lat0) * 110540;
    }

    static double metres(double[] a, double[] b) {
        double dx = (a[0] - b[0]) * 111320 * Math.cos(Math.toRadians(a[1])), dy = (a[1] - b[1]) * 110540;
        return Math.sqrt(dx * dx + dy * dy);
    }

    static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
