/* Stand-in for brigadier's CommandSyntaxException: thrown by the stand-in SNBT reader on bad input. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
