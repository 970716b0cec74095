/*
 * Immutable implementation of TokenResult holding a token, its expiration timestamp and a response
 * code. The constructor is private, so instances come from the nested Builder, which requires only
 * the timestamp. equals and hashCode both cover all three fields, and equals compares against any
 * TokenResult through its getters.
 */
package unnamed;

final class TokenResultImpl extends TokenResult {
    private final String token;
    private final long tokenExpirationTimestamp;
    private final ResponseCode responseCode;

    private TokenResultImpl(
            String token, long tokenExpirationTimestamp, ResponseCode responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getTokenExpirationTimestamp() {
        return tokenExpirationTimestamp;
    }

    @Override
    public ResponseCode getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "TokenResult{"
                + "token="
                + token
                + ", "
                + "tokenExpirationTimestamp="
                + tokenExpirationTimestamp
                + ", "
                + "responseCode="
                + responseCode
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any TokenResult, not just this class; token and response code compare
        // null-safely and the timestamp must match exactly.
        if (o instanceof TokenResult) {
            TokenResult that = (TokenResult) o;
            return (this.token == null ? that.getToken() == null : this.token.equals(that.getToken()))
                    && this.tokenExpirationTimestamp == that.getTokenExpirationTimestamp()
                    && (this.responseCode == null
                    ? that.getResponseCode() == null
                    : this.responseCode.equals(that.getResponseCode()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        // Each field is combined by multiplying the running hash by 1000003 and then xoring in the
        // field's hash; a null field contributes 0.
        h$ *= 1000003;
        h$ ^= (token == null) ? 0 : token.hashCode();
        h$ *= 1000003;
        // Folds the 64-bit timestamp into the int by xoring its high half into its low half. For
        // example, 2^32 + 5 gives 1 ^ (2^32 + 5), and the narrowing keeps the low bits, 4.
        h$ ^= (tokenExpirationTimestamp >>> 32) ^ tokenExpirationTimestamp;
        h$ *= 1000003;
        h$ ^= (responseCode == null) ? 0 : responseCode.hashCode();
        return h$;
    }

    static final class Builder extends TokenResult.Builder {
        private String token;
        /**
         * Boxed so that null can mark a timestamp that was never set, which build() rejects.
         */
        private Long tokenExpirationTimestamp;
        private ResponseCode responseCode;

        @Override
        public TokenResult.Builder setToken(String token) {
            this.token = token;
            return this;
        }

        @Override
        public TokenResult.Builder setTokenExpirationTimestamp(long tokenExpirationTimestamp) {
            this.tokenExpirationTimestamp = tokenExpirationTimestamp;
            return this;
        }

        @Override
        public TokenResult.Builder setResponseCode(ResponseCode responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @Override
        public TokenResult build() {
            // Collects the names of unset required properties. Only the timestamp is checked, so
            // token and response code may be null in the result.
            String missing = "";
            if (this.tokenExpirationTimestamp == null) {
                missing += " tokenExpirationTimestamp";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new TokenResultImpl(token, this.tokenExpirationTimestamp, responseCode);
        }
    }
}
