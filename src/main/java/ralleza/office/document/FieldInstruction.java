/*
 * A field node whose instruction text is split into a command word and parameters; the field's
 * result can be attached as value.
 */
package ralleza.office.document;

public class FieldInstruction extends Node2 {
    String command;
    String value;
    String parameters;
    int position;

    FieldInstruction(String command) {
        // Splits at the first space. n <= 0 covers both no space and a leading space, and either
        // keeps the whole text as the command. Example: "REF  bm1 " gives command "REF" and
        // parameters "bm1".
        int n = command.indexOf(' ');
        if (n <= 0) {
            this.command = command;
            this.parameters = "";
        } else {
            this.command = command.substring(0, n);
            this.parameters = command.substring(n+1).trim();
        }
        this.value = null;
    }

    FieldInstruction(String command, String value) {
        this(command);
        this.value = value;
    }

    public String getCommand () {
        return command;
    }

    public String getParameters () {
        return parameters;
    }

    public void setValue (String value) {
        this.value = value;
    }

    public String getValue () {
        return value;
    }
}
