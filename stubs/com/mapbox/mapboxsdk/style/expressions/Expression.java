// Stand-in for the Mapbox Maps SDK's style.expressions.Expression: keeps the expression tree (operator and
// arguments) the app builds; printed as the style specification's JSON array. Not evaluated: nothing is drawn.
package com.mapbox.mapboxsdk.style.expressions;

public class Expression {
    private final String operator;
    private final Object[] arguments;

    public Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(String value) {
        return new Expression("literal", value);
    }

    public static Expression literal(Number value) {
        return new Expression("literal", value);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression concat(Expression... inputs) {
        return new Expression("concat", (Object[]) inputs);
    }

    public static Expression toString(Expression input) {
        return new Expression("to-string", input);
    }

    public static Stop stop(Object stop, Object value) {
        return new Stop(stop, value);
    }

    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        Object[] args = new Object[2 + stops.length * 2];
        args[0] = input;
        for (int i = 0; i < stops.length; i++) {
            args[1 + 2 * i] = stops[i].input;
            args[2 + 2 * i] = stops[i].output;
        }
        args[args.length - 1] = defaultOutput;
        return new Expression("match", args);
    }

    @Override
    public String toString() {
        if (operator.equals("literal")) return quote(arguments[0]);
        StringBuilder sb = new StringBuilder("[\"").append(operator).append('"');
        for (Object arg : arguments) sb.append(", ").append(quote(arg));
        return sb.append(']').toString();
    }

    private static String quote(Object value) {
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }

    public static class Stop {
        final Object input;
        final Object output;

        public Stop(Object input, Object output) {
            this.input = input;
            this.output = output;
        }
    }
}
