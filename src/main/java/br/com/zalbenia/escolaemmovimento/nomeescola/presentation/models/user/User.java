package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.user;

/**
 * The signed-in user, as sign-in stores it.
 */
public class User {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
