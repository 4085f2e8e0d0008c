package errors;

/** A value matched none of the branches that handle it. */
public final class UnmatchedBranchException extends RuntimeException {}
