package providers;

public interface ValueProvider {}
