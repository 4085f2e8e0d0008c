package profiles;

public interface InstallCallback {
    void onProfileCompressed();

    void onResult(int code, Object data);
}
