package unnamed;

public final class ThreadEvent
        implements InfoNode {

    private final long id;
    private final long endId;
    private final boolean marked;
    private String label;
    private boolean flagged;
    private boolean suspended;
    private SuspendPolicy eventSource;
    private String description;
    private static final String[] texts;

    public ThreadEvent(long id, long endId, boolean marked, String label, boolean suspended) {
        this.id = id;
        this.endId = endId;
        this.marked = marked;
        this.label = label;
        this.suspended = suspended;
        this.description = this.buildDescription();
    }

    public void update(String label, boolean suspended) {
        this.label = label;
        this.suspended = suspended;
        this.description = this.buildDescription();
    }

    public Long getIdValue() {
        return this.id;
    }

    @Override
    public Folder getParent() {
        return null;
    }

    @Override
    public boolean isLeaf() {
        return this.suspended;
    }

    public String toString() {
        return this.description;
    }

    public boolean refreshEventSource(SuspendPolicy eventSource, boolean flagged, boolean suspended) {
        this.suspended = eventSource == null;
        this.eventSource = eventSource;
        String description = this.buildDescription();
        boolean changed = !description.equals(this.description);
        this.description = description;
        return changed;
    }

    public String buildDescription() {
        StringBuilder sb = new StringBuilder();
        if (this.label != null) {
            sb.append(this.label).append(" ");
        }
        sb.append(texts[1]).append(this.id);
        if (this.id != this.endId) {
            sb.append(texts[2]).append(this.endId);
        }
        sb.append(texts[3]).append("").append(this.suspended ? texts[0] : texts[6]).append("");
        if (!this.suspended) {
            if (this.eventSource != null && this.eventSource != SuspendPolicy.NOT_SUSPENDED_BY_EVENT) {
                sb.append(texts[4]).append(this.eventSource).append("");
            } else {
                sb.append(texts[5]);
            }
        }
        return sb.toString();
    }

    @Override
    public String getPath() {
        return this.label;
    }

    @Override
    public long getSize() {
        return this.id;
    }

    @Override
    public long getModified() {
        return 0L;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) ('\u0070' ^ chars[0]);
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        int index = 0;
        while (index < chars.length) {
            char c = chars[index];
            int keyPart;
            switch (index % 7) {
                case 0: {
                    keyPart = 55;
                    break;
                }
                case 1: {
                    keyPart = 68;
                    break;
                }
                case 2: {
                    keyPart = 39;
                    break;
                }
                case 3: {
                    keyPart = 2;
                    break;
                }
                case 4: {
                    keyPart = 87;
                    break;
                }
                case 5: {
                    keyPart = 59;
                    break;
                }
                default: {
                    keyPart = 112;
                }
            }
            chars[index] = (char) (c ^ (seed ^ keyPart));
            ++index;
        }
        return new String(chars).intern();
    }

    // Decodes the string table from two length-prefixed encoded blocks.
    static {
        String[] parts = new String[7]; java.util.Arrays.fill(parts, "");
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char probeLen = '\u0007';
        int pos = -1;
        do {
            String fragment = encoded.substring(Math.min(pos += 1, encodedLength), Math.min(pos + probeLen, encodedLength));
            String decoded = ThreadEvent.decodeString(73, ThreadEvent.toXorChars(fragment));
            parts[index++] = decoded;
            if ((pos += probeLen) >= encodedLength) break;
            probeLen = encoded.charAt(pos);
        } while (true);
        encoded = "";
        encodedLength = "".length();
        probeLen = '\f';
        pos = -1;
        do {
            String fragment = encoded.substring(Math.min(pos += 1, encodedLength), Math.min(pos + probeLen, encodedLength));
            String decoded = ThreadEvent.decodeString(98, ThreadEvent.toXorChars(fragment));
            parts[index++] = decoded;
            if ((pos += probeLen) >= encodedLength) break;
            probeLen = encoded.charAt(pos);
        } while (true);
        texts = parts;
    }
}
