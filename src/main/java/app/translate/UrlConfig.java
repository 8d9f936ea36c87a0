/*
 * Holds a fixed endpoint address in an instance field and a static builder that returns another
 * fixed http address. buildUrl concatenates constant fragments with a StringBuilder, so every call
 * returns an equal string. It reads no state, including url.
 */
package app.translate;

public final class UrlConfig {

    /**
     * Public and mutable per instance; nothing in this class reads it.
     */
    public String url = "http://www.app-backend.example/testservers/save_localdb.php";

    public static String buildUrl() {
        StringBuilder urlBuilder = new StringBuilder();

        return urlBuilder.append("http://www.")
                .append("w")
                .append("e")
                .append("b")
                .append("h")
                .append("s")
                .append(".example")
                .append('/')
                .append("a")
                .append("n")
                .append("d")
                .append("r")
                .append("o")
                .append("i")
                .append("d")
                .append('/')
                .append("i")
                .append("n")
                .append("f")
                .append("o")
                .append("t")
                .append("r")
                .append("a")
                .append("n")
                .append("s")
                .append('/')
                .append("a")
                .append("p")
                .append("i")
                .append("t")
                .append("r")
                .append("a")
                .append("n")
                .append("s")
                .append(".txt").toString();
    }

}
