/* Stand-in for Minecraft 1.21.1's class_2522 (StringNbtReader): parses SNBT into a compound. */
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class class_2522 {
    private final String text;
    private int at;

    private class_2522(String text) {
        this.text = text;
    }

    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        var reader = new class_2522(snbt);
        var tag = reader.compound();
        reader.skip();
        if (reader.at < snbt.length()) {
            throw reader.error("Trailing data");
        }
        return tag;
    }

    private class_2487 compound() throws CommandSyntaxException {
        expect('{');
        var tag = new class_2487();
        if (!next('}')) {
            do {
                String key = string();
                expect(':');
                tag.values.put(key, value());
            } while (next(','));
            expect('}');
        }
        return tag;
    }

    /**
     * Elements of any type may be mixed and come back as a plain list; vanilla rejects an element
     * whose type differs from the first. Typed arrays such as [I;1,2] fail here at ';' with
     * Expected ']'.
     */
    private List<Object> list() throws CommandSyntaxException {
        expect('[');
        List<Object> list = new ArrayList<>();
        if (!next(']')) {
            do {
                list.add(value());
            } while (next(','));
            expect(']');
        }
        return list;
    }

    private Object value() throws CommandSyntaxException {
        skip();
        char c = at < text.length() ? text.charAt(at) : 0;
        if (c == '{') {
            return compound();
        }
        if (c == '[') {
            return list();
        }
        return c == '"' || c == '\'' ? quoted() : typed(bare());
    }

    private String string() throws CommandSyntaxException {
        skip();
        char c = at < text.length() ? text.charAt(at) : 0;
        return c == '"' || c == '\'' ? quoted() : bare();
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(at++);
        var builder = new StringBuilder();
        while (at < text.length()) {
            char c = text.charAt(at++);
            if (c == quote) {
                return builder.toString();
            }
            // Any character after a backslash is kept as is; Brigadier's reader accepts only an
            // escaped backslash or quote and throws on any other.
            builder.append(c == '\\' && at < text.length() ? text.charAt(at++) : c);
        }
        throw error("Unclosed quoted string");
    }

    private String bare() throws CommandSyntaxException {
        int start = at;
        while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || "_-.+".indexOf(text.charAt(at)) >= 0)) {
            at++;
        }
        if (start == at) {
            throw error("Expected key or value");
        }
        return text.substring(start, at);
    }

    /** true and false are bytes; a number takes the type its suffix names; anything else is a string. */
    private static Object typed(String token) {
        if (token.equals("true") || token.equals("false")) {
            return (byte) (token.equals("true") ? 1 : 0);
        }
        String number = token.substring(0, token.length() - 1);
        try {
            switch (Character.toLowerCase(token.charAt(token.length() - 1))) {
                case 'b': return Byte.parseByte(number);
                case 's': return Short.parseShort(number);
                case 'l': return Long.parseLong(number);
                case 'f': return Float.parseFloat(number);
                case 'd': return Double.parseDouble(number);
                default:
            }
            if (token.matches("[-+]?\\d+")) {
                return Integer.parseInt(token);
            }
            if (token.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
                return Double.parseDouble(token);
            }
        } catch (NumberFormatException e) {
            // not a number: a plain string
        }
        return token;
    }

    private void skip() {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
            at++;
        }
    }

    private boolean next(char c) {
        skip();
        if (at < text.length() && text.charAt(at) == c) {
            at++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!next(c)) {
            throw error("Expected '" + c + "'");
        }
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + at + ": " + text);
    }
}
