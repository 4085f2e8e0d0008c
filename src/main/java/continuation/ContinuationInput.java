package continuation;

public interface ContinuationInput {}
