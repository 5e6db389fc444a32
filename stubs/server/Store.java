// Stand-in for the app's backend: the in-memory store of the replacement server and its JSON answers.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Users, sessions, recipes, images, comments, likes, follows, notifications, reports and push tokens,
 * kept in memory. {@link #handle} answers one /ws/restapi/ call; {@link #upload} stores uploaded images.
 * Lists are newest first (a page of replies is in time order); a page's loadDate is the creation counter
 * at its first page.
 */
public class Store {
    static final int PAGE = 10;
    static final Gson GSON = new Gson();
    /** Recipe categories and units offered by recipe/data; units with category 3 are time units. */
    static final String[] CATEGORIES = {"", "Soups", "Main dishes", "Salads", "Desserts", "Pastries", "Drinks"};
    static final Map<Integer, Object[]> UNITS = new TreeMap<>(Map.of(1, new Object[]{"g", 1}, 2, new Object[]{"kg", 1},
            3, new Object[]{"min", 3}, 4, new Object[]{"hour", 3}, 8, new Object[]{"people", 2}));
    static final String[] FIELDS = {"title", "introductory", "categoryId", "servings", "servingsUnitId",
            "preparationTime", "preparationTimeUnitId", "cookingTime", "cookingTimeUnitId"};

    /** When true, new recipes, comments and images wait for approval (activity status 0). */
    public boolean moderate;
    /** Base URL of image links, e.g. http://127.0.0.1:PORT (set by Server). */
    public String base = "";
    long seq;
    int nextId = 1;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<Integer, Recipe> recipes = new LinkedHashMap<>();
    final Map<Integer, Image> images = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Link> likes = new ArrayList<>(), follows = new ArrayList<>(), book = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    public final List<String[]> reports = new ArrayList<>();
    /** Push registration ids by "userId/deviceId". */
    public final Map<String, String> pushTokens = new HashMap<>();

    /** Something stored, with its id, creation counter and date. */
    static class Item {
        int id;
        long seq;
        String date;
        String owner;
    }
    static class User {
        String id, kind, email, pass, fId, deviceId, name = "", img, gender = "";
        boolean fbImage;
    }
    static class Recipe extends Item {
        JsonObject data = new JsonObject();
        JsonArray materials = new JsonArray();
        List<Prep> preps = new ArrayList<>();
        List<Integer> images = new ArrayList<>();
        int status;
    }
    static class Prep {
        int id, type, img;
        String text;
    }
    static class Image extends Item {
        int kind, recipe, comment, index, status;
        boolean first;
        byte[] bytes;
    }
    static class Comment extends Item {
        int recipe, parent, status;
        String text;
    }
    /** A like (ns c comment, i image, r recipe), a follow (ns f, user = followed) or a recipe-book entry. */
    static class Link extends Item {
        String ns, user;
        int item;
    }
    static class Note extends Item {
        int type, item, recipe;
        String user, text;
    }

    <T extends Item> T add(T t, String owner) {
        t.id = nextId++;
        t.seq = ++seq;
        t.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        t.owner = owner;
        return t;
    }

    /** Adds an e-mail user (the app has no sign-up) and returns its id. */
    public synchronized String addEmailUser(String email, String password, String name) {
        User u = newUser("email", name);
        u.email = email;
        u.pass = password;
        return u.id;
    }

    /** Puts a recipe into a user's recipe book (no request of the app writes it). */
    public synchronized void addToBook(String userId, int recipeId) {
        Link l = add(new Link(), userId);
        l.ns = "b";
        l.item = recipeId;
        book.add(l);
    }

    User newUser(String kind, String name) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.kind = kind;
        u.name = name == null ? "" : name;
        users.put(u.id, u);
        return u;
    }

    /** Answers the call at path (after /ws/restapi/), or null for an unknown path. */
    public synchronized JsonElement handle(String path, String method, JsonObject b, String token) {
        User me = tokens.get(token);
        if (path.equals("login")) return login(b);
        if (!path.startsWith("recipe/")) return null;
        String p = path.substring(7);
        if (p.matches("\\d+")) return recipe(Integer.parseInt(p), me);
        switch (p) {
            case "list_recipes": return listRecipes(b, me);
            case "find": return listAnswer("search", "Search", find(str(b, "keyword")), b, me);
            case "profile_list": return profileList(b, me);
            case "data": return formData();
            case "images": return imageList(b, me);
            case "comments": return commentList(b, me);
            case "followers": return followers(b, me);
            case "profile": if (!"PUT".equals(method)) return profile(b, me);
        }
        if (!Arrays.asList("my_recipes", "my_recipes_waiting", "create", "comment", "likes", "follow", "profile",
                "notification", "notifications", "report").contains(p)) return null;
        if (me == null) return fail("Please sign in.");
        switch (p) {
            case "my_recipes": return mine(b, me, 1);
            case "my_recipes_waiting": return mine(b, me, 0);
            case "create": return create(b, me);
            case "comment": return comment(b, me);
            case "likes": return like(b, me);
            case "follow": return follow(b, me);
            case "profile": return updateProfile(b, me);
            case "notification":
                pushTokens.put(me.id + "/" + str(b, "device_id"), str(b, "register_id"));
                return ok();
            case "notifications": return notifications(b, me);
            default:
                reports.add(new String[]{me.id, str(b, "category"), str(b, "itemId")});
                return ok();
        }
    }

    // ---- login ----

    JsonObject login(JsonObject b) {
        User u;
        String token = UUID.randomUUID().toString();
        if (b.has("userCheck")) {
            u = tokens.get(str(b, "token"));
            if (u == null) return fail("Your session has ended. Please sign in again.");
            token = str(b, "token");
        } else if (str(b, "fId") != null) {
            String fId = str(b, "fId");
            u = find(users.values(), x -> fId.equals(x.fId));
            if (u == null) {
                u = newUser("facebook", str(b, "fName"));
                u.fId = fId;
                u.email = str(b, "fEmail");
            }
        } else if (str(b, "email") != null) {
            u = find(users.values(), x -> "email".equals(x.kind) && x.email.equalsIgnoreCase(str(b, "email")));
            if (u == null || !u.pass.equals(str(b, "pass"))) return fail("The e-mail or the password is wrong.");
        } else {
            String device = String.valueOf(str(b, "deviceId"));
            u = find(users.values(), x -> "guest".equals(x.kind) && device.equals(x.deviceId));
            if (u == null) {
                u = newUser("guest", "Guest");
                u.deviceId = device;
            }
        }
        tokens.put(token, u);
        return o("status", true, "token", token, "uId", u.id, "uName", u.name, "uImg", userImg(u), "gender", u.gender);
    }

    // ---- recipes ----

    List<Recipe> approved(Predicate<Recipe> p) {
        return newest(recipes.values(), r -> r.status == 1 && p.test(r));
    }

    /** The recipes of a list id: home/slider (all), category_N, recipe_book (the caller's). */
    List<Recipe> list(String listId, User me) {
        if (listId.startsWith("category_")) return approved(r -> listId.equals("category_" + num(r.data, "categoryId")));
        if (listId.equals("recipe_book"))
            return newest(book, l -> me != null && me.id.equals(l.owner)).stream().map(l -> recipes.get(l.item)).collect(Collectors.toList());
        if (listId.equals("home") || listId.equals("slider")) return approved(r -> true);
        return new ArrayList<>();
    }

    String title(String listId) {
        if (listId.startsWith("category_")) return category(Integer.parseInt(listId.substring(9)));
        return listId.equals("recipe_book") ? "Recipe book" : "New recipes";
    }

    JsonElement listRecipes(JsonObject b, User me) {
        String listId = str(b, "list_id");
        JsonObject ad = o("type", -99, "listId", "ad");
        if (listId == null) { // home feed: slider, a section per category, an ad slot, the first cards
            JsonArray rows = new JsonArray();
            List<Recipe> all = approved(r -> true);
            if (all.isEmpty()) return rows;
            rows.add(row(0, "slider", "", all.subList(0, Math.min(5, all.size())), Math.min(5, all.size()), me));
            for (int c = 1; c < CATEGORIES.length; c++) {
                JsonObject row = new JsonObject();
                List<Recipe> page = page(list("category_" + c, me), new JsonObject(), row);
                if (!page.isEmpty()) rows.add(merge(row(1, "category_" + c, category(c), page, 0, me), row));
            }
            rows.add(ad);
            rows.addAll(withAds(cards(all, b, new JsonObject(), me), ad));
            return rows;
        }
        if (listId.equals("home")) {
            JsonObject out = o("status", true);
            out.add("list", withAds(cards(list("home", me), b, out, me), ad));
            return out;
        }
        return listAnswer(listId, title(listId), list(listId, me), b, me);
    }

    JsonObject row(int type, String listId, String title, List<Recipe> list, int from, User me) {
        return o("type", type, "listId", listId, "title", title, "loadDate", String.valueOf(seq), "from", from,
                "list", type == 1 ? withAds(recipesJson(list, me), o("id", -99)) : recipesJson(list, me));
    }

    /** The page with an ad placeholder (a copy of ad) after every fourth entry that has more after it. */
    static JsonArray withAds(JsonArray page, JsonObject ad) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < page.size(); i++) {
            if (i > 0 && i % 4 == 0) out.add(ad.deepCopy());
            out.add(page.get(i));
        }
        return out;
    }

    /** One page of recipe cards (type 2 rows), each carrying the cursor of the next page. */
    JsonArray cards(List<Recipe> all, JsonObject b, JsonObject out, User me) {
        int from = num(b, "from");
        JsonArray rows = new JsonArray();
        for (Recipe r : page(all, b, out)) {
            JsonObject row = o("type", 2, "listId", "home", "loadDate", out.get("loadDate").getAsString(), "from", ++from);
            row.add("item", recipeJson(r, me));
            rows.add(row);
        }
        return rows;
    }

    /** A list page that serves both a first page (HomeMainEntity) and a later one. */
    JsonObject listAnswer(String listId, String title, List<Recipe> all, JsonObject b, User me) {
        JsonObject out = o("status", true, "type", 1, "listId", listId, "title", title);
        out.add("list", withAds(recipesJson(page(all, b, out), me), o("id", -99)));
        return out;
    }

    List<Recipe> find(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        return approved(r -> {
            List<String> texts = new ArrayList<>(Arrays.asList(str(r.data, "title"), str(r.data, "introductory")));
            for (JsonElement m : r.materials) texts.add(str(m.getAsJsonObject(), "mtrlName"));
            for (String t : texts) if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) return true;
            return false;
        });
    }

    JsonObject mine(JsonObject b, User me, int status) {
        JsonObject out = o("status", true);
        out.add("list", recipesJson(page(newest(recipes.values(), r -> r.owner.equals(me.id) && r.status == status), b, out), me));
        return out;
    }

    JsonObject profileList(JsonObject b, User me) {
        String uid = String.valueOf(str(b, "user_id"));
        JsonObject out = o("status", true);
        out.add("list", cards(approved(r -> r.owner.equals(uid)), b, out, me));
        return out;
    }

    JsonObject recipe(int id, User me) {
        Recipe r = recipes.get(id);
        if (r == null || r.status != 1 && (me == null || !r.owner.equals(me.id))) return fail("The recipe was not found.");
        JsonObject out = o("status", true);
        out.add("recipe", recipeJson(r, me));
        return out;
    }

    JsonObject formData() {
        JsonObject cats = new JsonObject(), units = new JsonObject();
        for (int c = 1; c < CATEGORIES.length; c++) cats.addProperty(String.valueOf(c), CATEGORIES[c]);
        UNITS.forEach((id, u) -> units.add(String.valueOf(id), o("name", u[0], "category_id", u[1])));
        JsonObject data = new JsonObject();
        data.add("recipe_category", cats);
        data.add("units", units);
        return merge(o("status", true), o("data", data));
    }

    /** Creates (id 0) or updates the caller's recipe; answers its id and the ids of steps sent with imgId -1. */
    JsonObject create(JsonObject b, User me) {
        int id = num(b, "id");
        if (str(b, "title") == null || str(b, "title").trim().isEmpty()) return fail("The recipe needs a title.");
        Recipe r = id == 0 ? add(new Recipe(), me.id) : recipes.get(id);
        if (r == null || !r.owner.equals(me.id)) return fail("You cannot edit this recipe.");
        if (id == 0) {
            r.status = moderate ? 0 : 1;
            recipes.put(r.id, r);
        }
        r.data = new JsonObject();
        for (String f : FIELDS) if (str(b, f) != null) r.data.add(f, b.get(f));
        r.materials = new JsonArray();
        for (JsonElement m : arr(b, "materials"))
            r.materials.add(o("mtrlName", str(m.getAsJsonObject(), "mtrlName"), "type", num(m.getAsJsonObject(), "type")));
        List<Prep> old = r.preps;
        r.preps = new ArrayList<>();
        JsonArray newIds = new JsonArray();
        for (JsonElement e : arr(b, "preparations")) {
            JsonObject s = e.getAsJsonObject();
            Prep p = new Prep();
            p.id = nextId++;
            p.text = str(s, "text");
            p.type = num(s, "type");
            int img = num(s, "imgId");
            if (img > 0 && old.stream().anyMatch(x -> x.img == img)) p.img = img;
            if (img == -1) newIds.add(p.id);
            r.preps.add(p);
        }
        r.images.clear();
        for (JsonElement e : arr(b, "images")) {
            Image i = images.get(num(e.getAsJsonObject(), "id"));
            if (i != null && i.recipe == r.id && i.kind == 1) {
                i.first = e.getAsJsonObject().has("firstImg") && e.getAsJsonObject().get("firstImg").getAsBoolean();
                r.images.add(i.id);
            }
        }
        JsonObject out = o("status", true, "rId", r.id);
        out.add("preparationIds", newIds);
        return out;
    }

    JsonArray recipesJson(List<Recipe> list, User me) {
        JsonArray a = new JsonArray();
        list.forEach(r -> a.add(recipeJson(r, me)));
        return a;
    }

    /** The full recipe, with the caller's like and book state. */
    JsonObject recipeJson(Recipe r, User me) {
        JsonObject j = r.data.deepCopy();
        j.addProperty("id", r.id);
        j.addProperty("category", category(num(r.data, "categoryId")));
        for (String f : new String[]{"servings", "preparationTime", "cookingTime"})
            if (UNITS.containsKey(num(r.data, f + "UnitId"))) j.addProperty(f + "Unit", (String) UNITS.get(num(r.data, f + "UnitId"))[0]);
        j.add("materials", r.materials.deepCopy());
        JsonArray preps = new JsonArray();
        for (Prep p : r.preps) {
            Image i = images.get(p.img);
            preps.add(o("id", p.id, "text", p.text, "type", p.type, "imgId", i == null ? 0 : i.id, "img", i == null ? null : url(i)));
        }
        j.add("preparations", preps);
        JsonArray imgs = new JsonArray();
        r.images.forEach(id -> imgs.add(imageJson(images.get(id), me)));
        j.add("images", imgs);
        j.add("listOtherUserImages", imagesJson(newest(images.values(), i -> i.kind == 3 && i.recipe == r.id && visible(i.status, i.owner, me)), me));
        Link like = link(likes, "r", r.id, me);
        Link mark = link(book, "b", r.id, me);
        return merge(j, o("likeCount", count(likes, "r", r.id), "likeStatus", like == null ? 0 : 1, "rate", 0, "ratingCount", 0,
                "bookCount", count(book, "b", r.id), "bookStatus", mark == null ? 0 : 1));
    }

    String category(int id) {
        return id > 0 && id < CATEGORIES.length ? CATEGORIES[id] : "";
    }

    // ---- images ----

    /** One uploaded file: its name tells the target (recipeId-millis-type-index[-prepId|-1]). */
    public static class Part {
        public String name;
        public byte[] bytes;
        public Part(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** Stores the uploaded images of the caller: 0 profile, 1 recipe, 2 recipe step, 3 comment. */
    public synchronized JsonObject upload(String token, int commentId, List<Part> files) {
        User me = tokens.get(token);
        if (me == null) return fail("Please sign in.");
        if (files.isEmpty()) return fail("No image was sent.");
        List<Image> added = new ArrayList<>();
        Comment c = comments.get(commentId);
        for (Part f : files) {
            String[] n = f.name.replaceAll("\\.[^.]*$", "").split("-");
            int kind = n.length > 2 ? toInt(n[2]) : -1;
            Recipe r = recipes.get(toInt(n[0]));
            Image i = new Image();
            i.kind = kind;
            i.index = n.length > 3 ? toInt(n[3]) : 0;
            i.bytes = f.bytes;
            i.status = moderate && kind != 0 ? 0 : 1;
            if (kind == 0) {
                add(i, me.id);
                me.img = url(i);
            } else if ((kind == 1 || kind == 2) && r != null && r.owner.equals(me.id)) {
                Prep p = kind == 2 ? find(r.preps, x -> n.length > 4 && x.id == toInt(n[4])) : null;
                if (kind == 2 && p == null) return fail("The recipe step was not found.");
                add(i, me.id).recipe = r.id;
                if (p != null) p.img = i.id;
                else {
                    r.images.add(i.id);
                    added.add(i);
                }
            } else if (kind == 3 && c != null && c.owner.equals(me.id)) {
                add(i, me.id).recipe = c.recipe;
                i.comment = c.id;
            } else return fail("The image cannot be stored here.");
            images.put(i.id, i);
        }
        if (!added.isEmpty() && recipes.get(added.get(0).recipe).images.stream().noneMatch(id -> images.get(id).first))
            added.stream().min(Comparator.comparingInt(i -> i.index)).get().first = true;
        return ok();
    }

    /** The bytes of an image, or null. */
    public synchronized byte[] imageBytes(int id) {
        Image i = images.get(id);
        return i == null ? null : i.bytes;
    }

    String url(Image i) {
        return base + "/ws/images/" + i.id + ".jpg";
    }

    /** An image under the JSON names of RecipeImageEntity. */
    JsonObject imageJson(Image i, User me) {
        User u = users.get(i.owner);
        Link like = link(likes, "i", i.id, me);
        return o("id", i.id, "url", url(i), "firstImg", i.first, "userImg", userImg(u), "imgActivityStatus", i.status,
                "createDate", i.date, "userId", u.id, "userName", u.name, "likeCount", count(likes, "i", i.id),
                "likeId", like == null ? 0 : like.id, "likeStatus", like == null ? 0 : 1, "newImg", false);
    }

    JsonArray imagesJson(List<Image> list, User me) {
        JsonArray a = new JsonArray();
        list.forEach(i -> a.add(imageJson(i, me)));
        return a;
    }

    /** The images of a comment, or those that users attached to a recipe through comments. */
    JsonObject imageList(JsonObject b, User me) {
        int cid = num(b, "comment_id"), rid = num(b, "recipe_id");
        JsonObject out = o("status", true);
        out.add("list", imagesJson(newest(images.values(), i -> i.kind == 3 && (cid > 0 ? i.comment == cid : i.recipe == rid)
                && visible(i.status, i.owner, me)), me));
        return out;
    }

    // ---- comments, likes, follows ----

    JsonObject commentList(JsonObject b, User me) {
        int cid = num(b, "comment_id"), rid = num(b, "recipe_id"), pid = num(b, "parent_id");
        JsonObject out = o("status", true);
        JsonArray list = new JsonArray();
        Comment c = comments.get(cid);
        if (cid > 0) { // one comment: the thread's top comment (no recipe given) or that comment
            if (c != null && rid == 0 && c.parent > 0) c = comments.get(c.parent);
            if (c != null) list.add(commentJson(c, me));
            merge(out, o("from", list.size(), "loadDate", String.valueOf(seq)));
        } else {
            List<Comment> page = page(newest(comments.values(), x -> visible(x.status, x.owner, me)
                    && (pid > 0 ? x.parent == pid : x.parent == 0 && x.recipe == rid)), b, out);
            if (pid > 0) Collections.reverse(page); // replies: newest batch first, each in time order
            page.forEach(x -> list.add(commentJson(x, me)));
        }
        out.add("list", list);
        return out;
    }

    JsonObject commentJson(Comment c, User me) {
        User u = users.get(c.owner);
        Link like = link(likes, "c", c.id, me);
        JsonObject j = o("id", c.id, "parentId", c.parent, "recipeId", c.recipe, "userId", u.id, "userName", u.name,
                "userImg", userImg(u), "date", c.date, "comment", c.text, "likeId", like == null ? 0 : like.id,
                "likeStatus", like == null ? 0 : 1, "likeCount", count(likes, "c", c.id), "loadingStatus", false,
                "activityStatus", c.status);
        j.add("img", imagesJson(newest(images.values(), i -> i.comment == c.id), me));
        return j;
    }

    JsonObject comment(JsonObject b, User me) {
        Recipe r = recipes.get(num(b, "recipeId"));
        Comment parent = comments.get(num(b, "parentId"));
        if (r == null || num(b, "parentId") > 0 && parent == null) return fail("The recipe or the comment was not found.");
        Comment c = add(new Comment(), me.id);
        c.recipe = r.id;
        c.parent = parent == null ? 0 : parent.parent > 0 ? parent.parent : parent.id;
        c.text = str(b, "comment");
        c.status = moderate ? 0 : 1;
        comments.put(c.id, c);
        if (parent != null) notify(comments.get(c.parent).owner, me, 2, c.id, r.id, " replied to your comment.");
        notify(r.owner, me, 2, c.id, r.id, " commented on your recipe.");
        return o("status", true, "cId", c.id, "activityStatus", c.status);
    }

    /** Toggles the caller's like of a comment (category 1), an image (2, 3) or a recipe (0). */
    JsonObject like(JsonObject b, User me) {
        int cat = num(b, "category"), id = num(b, "item_id");
        String ns = cat == 1 ? "c" : cat == 2 || cat == 3 ? "i" : cat == 0 ? "r" : null;
        Item item = "c".equals(ns) ? comments.get(id) : "i".equals(ns) ? images.get(id) : "r".equals(ns) ? recipes.get(id) : null;
        if (item == null) return fail("The item was not found.");
        Link l = link(likes, ns, id, me);
        if (l != null) {
            likes.remove(l);
            return o("status", true, "id", 0, "like_status", 0);
        }
        l = add(new Link(), me.id);
        l.ns = ns;
        l.item = id;
        likes.add(l);
        notify(item.owner, me, 1, id, item instanceof Recipe ? id : item instanceof Comment ? ((Comment) item).recipe
                : ((Image) item).recipe, " liked your " + ("c".equals(ns) ? "comment." : "i".equals(ns) ? "photo." : "recipe."));
        return o("status", true, "id", l.id, "like_status", 1);
    }

    /** Toggles the caller's follow of followed_id. */
    JsonObject follow(JsonObject b, User me) {
        User u = users.get(String.valueOf(str(b, "followed_id")));
        if (u == null || u == me) return fail("You cannot follow this user.");
        Link f = find(follows, x -> x.owner.equals(me.id) && x.user.equals(u.id));
        if (f != null) {
            follows.remove(f);
            return o("status", true, "id", 0, "follow_status", 0);
        }
        f = add(new Link(), me.id);
        f.ns = "f";
        f.user = u.id;
        follows.add(f);
        notify(u.id, me, 3, 0, 0, " started following you.");
        return o("status", true, "id", f.id, "follow_status", 1);
    }

    /** Followers of followed_id, users that follower_id follows, or likers of recipe_id. */
    JsonObject followers(JsonObject b, User me) {
        String followed = str(b, "followed_id"), follower = str(b, "follower_id");
        int rid = num(b, "recipe_id");
        List<Link> links = followed != null ? newest(follows, f -> f.user.equals(followed))
                : follower != null ? newest(follows, f -> f.owner.equals(follower)) : newest(likes, l -> l.ns.equals("r") && l.item == rid);
        JsonObject out = o("status", true);
        JsonArray list = new JsonArray();
        page(links, b, out).forEach(l -> list.add(profileJson(users.get(follower != null ? l.user : l.owner), me)));
        out.add("list", list);
        return out;
    }

    // ---- profiles, notifications ----

    String userImg(User u) {
        return u.img == null || u.fbImage ? "" : u.img;
    }

    JsonObject profileJson(User u, User me) {
        Link f = me == null ? null : find(follows, x -> x.owner.equals(me.id) && x.user.equals(u.id));
        return o("userId", u.id, "userName", u.name, "userImg", userImg(u),
                "followers", follows.stream().filter(x -> x.user.equals(u.id)).count(),
                "follow", f == null ? 0 : 1, "followId", f == null ? 0 : f.id);
    }

    JsonObject profile(JsonObject b, User me) {
        User u = users.get(String.valueOf(str(b, "user_id")));
        if (u == null) return fail("The user was not found.");
        JsonObject out = o("status", true);
        out.add("userInfo", profileJson(u, me));
        return out;
    }

    /** Updates the caller's name, gender and "use the Facebook picture" choice (no such picture here). */
    JsonObject updateProfile(JsonObject b, User me) {
        String name = str(b, "user_name");
        if (name == null || name.trim().isEmpty()) return fail("The name is empty.");
        me.name = name.trim();
        me.gender = str(b, "gender") == null ? "" : str(b, "gender");
        me.fbImage = num(b, "use_image") == 1;
        return ok();
    }

    void notify(String user, User actor, int type, int item, int recipe, String text) {
        if (user.equals(actor.id)) return;
        Note n = add(new Note(), actor.id);
        n.user = user;
        n.type = type;
        n.item = item;
        n.recipe = recipe;
        n.text = actor.name + text;
        notes.add(n);
    }

    JsonObject notifications(JsonObject b, User me) {
        JsonObject out = o("status", true);
        JsonArray list = new JsonArray();
        for (Note n : page(newest(notes, x -> x.user.equals(me.id)), b, out)) {
            User a = users.get(n.owner);
            list.add(o("id", n.id, "type", n.type, "title", a.name, "message", n.text, "date", n.date, "itemId", n.item,
                    "recipeId", n.recipe, "userId", a.id, "userName", a.name, "userImg", userImg(a)));
        }
        out.add("list", list);
        return out;
    }

    // ---- helpers ----

    /** The page of list (newest first) after from, among items made by load_date; fills from, loadDate, loadedend. */
    <T extends Item> List<T> page(List<T> list, JsonObject b, JsonObject out) {
        int from = Math.max(0, num(b, "from"));
        long snap = seq;
        try {
            if (from > 0 && str(b, "load_date") != null) snap = Long.parseLong(str(b, "load_date"));
        } catch (NumberFormatException e) {
            from = 0;
        }
        long at = snap;
        List<T> all = list.stream().filter(x -> x.seq <= at).collect(Collectors.toList());
        List<T> page = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
        merge(out, o("from", from + page.size(), "loadDate", String.valueOf(snap), "loadedend", from + page.size() >= all.size()));
        return page;
    }

    static <T extends Item> List<T> newest(Collection<T> c, Predicate<T> p) {
        return c.stream().filter(p).sorted((x, y) -> Long.compare(y.seq, x.seq)).collect(Collectors.toList());
    }

    static <T> T find(Collection<T> c, Predicate<T> p) {
        return c.stream().filter(p).findFirst().orElse(null);
    }

    Link link(List<Link> links, String ns, int item, User me) {
        return me == null ? null : find(links, l -> l.ns.equals(ns) && l.item == item && l.owner.equals(me.id));
    }

    static int count(List<Link> links, String ns, int item) {
        return (int) links.stream().filter(l -> l.ns.equals(ns) && l.item == item).count();
    }

    static boolean visible(int status, String owner, User me) {
        return status == 1 || me != null && owner.equals(me.id);
    }

    /** A JSON object of key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject merge(JsonObject a, JsonObject b) {
        b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    static JsonObject ok() {
        return o("status", true);
    }

    static JsonObject fail(String message) {
        return o("status", false, "data", message);
    }

    static String str(JsonObject b, String k) {
        return b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsString() : null;
    }

    static int num(JsonObject b, String k) {
        return toInt(str(b, k));
    }

    static int toInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject b, String k) {
        return b.has(k) && b.get(k).isJsonArray() ? b.getAsJsonArray(k) : new JsonArray();
    }
}
