/*
 * Gson fills these fields from the categories answer by their serialized names, and the getters
 * only return what parsing left. A missing key leaves the list null and the status 0.
 */
package com.raldevel.snackyvideos.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of categories_list.php: status 1 with the categories, any other status with none.
 */
public class StarVillaCategoryResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("categorielist")
    private List<Categorielist> categorielist;

    public int getStatus() {
        return status;
    }

    public List<Categorielist> getCategorielist() {
        return categorielist;
    }

    /**
     * One category. Its id is a string and is handed on as the categoryId extra; for example, the
     * tests' third category has id "3".
     */
    public static class Categorielist {

        @SerializedName("id")
        private String id;

        @SerializedName("categorie_name")
        private String categorieName;

        public String getId() {
            return id;
        }

        public String getCategorieName() {
            return categorieName;
        }
    }
}
