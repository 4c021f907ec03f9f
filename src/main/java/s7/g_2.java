package s7;

import java.nio.charset.Charset;

import okio.ByteString;

/** An immutable byte string: hands on to okio's ByteString. */
public class g_2 {
    private final ByteString bytes;

    public g_2(ByteString bytes) {
        this.bytes = bytes;
    }

    public int a() {
        return bytes.size();
    }

    public byte d(int index) {
        return bytes.getByte(index);
    }

    public g_2 h(int beginIndex, int endIndex) {
        return new g_2(bytes.substring(beginIndex, endIndex));
    }

    public String g(Charset charset) {
        return bytes.string(charset);
    }
}
