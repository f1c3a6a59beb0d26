// Part of the stand-in for the app's content server (see StubServer): a refused request, answered as
// {"resultCode": code, "resultMsg": message}.
package stubs.server;

final class Refusal extends RuntimeException {
    static final String BAD_REQUEST = "0";
    static final String NEED_LOGIN = "2";
    static final String TOKEN_EXPIRED = "3";
    static final String NOT_FOUND = "4";
    static final String WRONG_PASSWORD = "7";
    static final String AGREEMENT_UNSIGNED = "202";

    final String code;

    Refusal(String code, String message) {
        super(message);
        this.code = code;
    }
}
