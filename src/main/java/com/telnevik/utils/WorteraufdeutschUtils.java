package com.telnevik.utils;

import com.telnevik.modle.GermanCat;

import java.util.ArrayList;
import java.util.List;

/**
 * The German-words content that belongs to this app's levels. getCats (learning, tab 1) and
 * getGames (tests, tab 2) give a level's German-words levels as a JSON array of {"id", "name",
 * "id_order"}; the categories of each are stored in GermanCat under level_id = id. A level with
 * none gives "[]".
 */
public class WorteraufdeutschUtils {

    public static String getCats(String levelId) {
        if ("10".equals(levelId)) {
            return "[{\"id\":1,\"name\":\"العائلة - Die Familie\",\"id_order\":\"1\"},"
                    + "{\"id\":2,\"name\":\"الطعام والشراب - Essen und Trinken\",\"id_order\":\"2\"}]";
        }
        return "[]";
    }

    public static String getGames(String levelId) {
        if ("10".equals(levelId)) {
            return "[{\"id\":3,\"name\":\"اختبارات العائلة\",\"id_order\":\"3\"},"
                    + "{\"id\":4,\"name\":\"اختبارات الطعام والشراب\",\"id_order\":\"4\"}]";
        }
        return "[]";
    }

    /**
     * The cards of the terms library ("#TERM"). 46 and 47 are levels that open their own category
     * lists; any other card is a category of sentences.
     */
    public static List<GermanCat> getTermsLibraryCards() {
        List<GermanCat> cards = new ArrayList<>();
        cards.add(new GermanCat(45, "مصطلحات الدوائر الرسمية", "#TERM", true, "1"));
        cards.add(new GermanCat(46, "مصطلحات العمل", "#TERM", true, "1"));
        cards.add(new GermanCat(47, "مصطلحات الصحة", "#TERM", true, "1"));
        return cards;
    }
}
