package model;

public interface RequestCallback {
    void onSuccess(String... values);

    void onFailure(String... values);
}
