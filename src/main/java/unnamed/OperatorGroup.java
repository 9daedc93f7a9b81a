/*
 * Sorts the interpreter's operators into families chosen by an integer kind, and holds static
 * helpers for several of them over Value objects. The constructor fills the inherited operators
 * collection with one family. createFunction builds a FunctionValue from resolved arguments.
 * evaluateLoop runs a body once per element of an Iterator, binds each element into an Environment
 * and stops on break or return signals. isEqual, isLessThan and isGreaterThanOrEqual give loose
 * equality and ordering, with coercion among numbers, strings, booleans, names, null and
 * undefined.
 */
package unnamed;

import static unnamed.Operator.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OperatorGroup extends OperatorSet {

    public final int kind;

    public OperatorGroup(int kind) {
        this.kind = kind;
        // Kind 1 gives comparisons, 2 control flow, 3 logical, 4 loops, 5 arithmetic, 6 nothing
        // and 7 variables and data access.
        switch (kind) {
            case 1:
                operators.add(EQUALS);
                operators.add(GREATER_THAN);
                operators.add(GREATER_THAN_EQUALS);
                operators.add(IDENTITY_EQUALS);
                operators.add(IDENTITY_NOT_EQUALS);
                operators.add(LESS_THAN);
                operators.add(LESS_THAN_EQUALS);
                operators.add(NOT_EQUALS);
                break;
            case 2:
                operators.add(APPLY);
                operators.add(BLOCK);
                operators.add(BREAK);
                operators.add(CASE);
                operators.add(DEFAULT);
                operators.add(CONTINUE);
                operators.add(DEFINE_FUNCTION);
                operators.add(FN);
                operators.add(IF);
                operators.add(QUOTE);
                operators.add(RETURN);
                operators.add(SWITCH);
                operators.add(TERNARY);
                break;
            case 3:
                operators.add(AND);
                operators.add(NOT);
                operators.add(OR);
                break;
            case 4:
                operators.add(FOR_IN);
                operators.add(FOR_IN_CONST);
                operators.add(FOR_IN_LET);
                operators.add(FOR_LET);
                operators.add(FOR_OF);
                operators.add(FOR_OF_CONST);
                operators.add(FOR_OF_LET);
                operators.add(WHILE);
                break;
            case 5:
                operators.add(ADD);
                operators.add(DIVIDE);
                operators.add(MODULUS);
                operators.add(MULTIPLY);
                operators.add(NEGATE);
                operators.add(POST_DECREMENT);
                operators.add(POST_INCREMENT);
                operators.add(PRE_DECREMENT);
                operators.add(PRE_INCREMENT);
                operators.add(SUBTRACT);
                break;
            // Kind 6 leaves the group empty.
            case 6:
                break;
            case 7:
                operators.add(ASSIGN);
                operators.add(CONST);
                operators.add(CREATE_ARRAY);
                operators.add(CREATE_OBJECT);
                operators.add(EXPRESSION_LIST);
                operators.add(GET);
                operators.add(GET_INDEX);
                operators.add(GET_PROPERTY);
                operators.add(NULL);
                operators.add(SET_PROPERTY);
                operators.add(TYPEOF);
                operators.add(UNDEFINED);
                operators.add(VAR);
                break;
            // Any kind outside 1 to 7, including 0 and negative values, gets the bitwise
            // operators.
            default:
                operators.add(BITWISE_AND);
                operators.add(BITWISE_LEFT_SHIFT);
                operators.add(BITWISE_NOT);
                operators.add(BITWISE_OR);
                operators.add(BITWISE_RIGHT_SHIFT);
                operators.add(BITWISE_UNSIGNED_RIGHT_SHIFT);
                operators.add(BITWISE_XOR);
                break;
        }
    }

    /**
     * args holds the name, the parameter array and then zero or more body statements; only the
     * first two are resolved here.
     */
    public static FunctionValue createFunction(Environment env, ArrayList args) {
        Helpers.checkArgumentCount("FN", 2, args);
        Value name = env.resolve((Value) args.get(0));
        Value paramsVal = env.resolve((Value) args.get(1));

        // The error names the class that was actually found, for example a StringValue passed
        // where the parameter list belongs.
        if (!(paramsVal instanceof ArrayValue)) {
            throw new IllegalArgumentException(
                String.format("FN requires an ArrayValue of parameter names found %s", paramsVal.getClass().getCanonicalName())
            );
        }

        ArrayList params = ((ArrayValue) paramsVal).items();
        List<Value> noBody = new ArrayList<>();

        // subList is a view backed by args rather than a copy, so with four args the body is
        // elements 2 and 3, and later changes to args show through.
        List<Value> body = args.size() > 2
            ? args.subList(2, args.size())
            : noBody;

        // The function keeps env, the environment it was defined in.
        return new FunctionValue(name.string(), params, body, env);
    }

    /**
     * A null iterator gives VOID without running the body.
     */
    public static Value evaluateLoop(LoopState ls, Iterator it, Value body) {
        if (it == null) {
            return Value.VOID;
        }

        while (it.hasNext()) {
            Value elem = (Value) it.next();
            // ls is read again on every element, so changes made to it by the body affect the next
            // element.
            int mode = ls.mode;
            String variable = ls.name;
            Environment env = ls.env;

            switch (mode) {
                // Mode 0 gives each element a fresh child environment and also marks the name as
                // TRUE in that child's bindings map.
                case 0: {
                    env = env.child();
                    env.define(variable, elem);
                    ((Map) env.bindings).put(variable, Boolean.TRUE);
                    break;
                }
                // Mode 1 gives each element a fresh child environment but adds no marker.
                case 1: {
                    env = env.child();
                    env.define(variable, elem);
                    break;
                }
                // Any other mode rebinds the name in the shared ls.env, so each element overwrites
                // the last and the final one stays visible after the loop.
                default: {
                    env.define(variable, elem);
                }
            }

            // The body must be an ArrayValue, otherwise the cast throws ClassCastException.
            Value result = env.execute((ArrayValue) body);

            // Only the labels "break" and "return" end the loop. break yields VOID, return is
            // passed up so callers can unwind, and any other signal moves on to the next element.
            if (result instanceof ControlSignal) {
                ControlSignal sig = (ControlSignal) result;

                if ("break".equals(sig.label)) {
                    return Value.VOID;
                } else if ("return".equals(sig.label)) {
                    return sig;
                }
            }
        }

        return Value.VOID;
    }

    public static boolean isEqual(Value left, Value right) {
        Class lhsType = left.getClass();
        Class rhsType = right.getClass();

        // With the same class on both sides there is no coercion. NaN is never equal to anything,
        // itself included, and unlisted types compare by reference.
        if (lhsType.equals(rhsType)) {
            if (left instanceof UndefinedValue || left instanceof NullValue) {
                return true;
            } else if (left instanceof NumberValue) {
                return !(Double.isNaN(left.number()) || Double.isNaN(right.number()))
                        && left.number().doubleValue() == right.number().doubleValue();
            } else if (left instanceof StringValue) {
                return left.string().equals(right.string());
            } else if (left instanceof BooleanValue) {
                return left.bool().equals(right.bool());
            }
            return (left == right);
        }

        // null and undefined are loosely equal to each other but to nothing else.
        if (left instanceof NullValue || left instanceof UndefinedValue) {
            if (right instanceof NullValue || right instanceof UndefinedValue) {
                return true;
            }
        }

        // A string facing a number becomes a NumberValue and the comparison recurses, so 5 against
        // "5" becomes 5 against 5, which is true.
        if (left instanceof NumberValue && right instanceof StringValue) {
            NumberValue numberValue = new NumberValue(right.number());
            return isEqual(left, numberValue);
        } else if (left instanceof StringValue && right instanceof NumberValue) {
            NumberValue numberValue = new NumberValue(left.number());
            return isEqual(numberValue, right);
        } else if (left instanceof BooleanValue) {
            NumberValue leftNumber = new NumberValue(left.number());
            return isEqual(leftNumber, right);
        } else if (right instanceof BooleanValue) {
            NumberValue rightNumber = new NumberValue(right.number());
            return isEqual(left, rightNumber);
        } else if ((left instanceof StringValue || left instanceof NumberValue) && right instanceof NameValue) {
            StringValue rightString = new StringValue(right.string());
            return isEqual(left, rightString);
        } else if (left instanceof NameValue && (right instanceof StringValue || right instanceof NumberValue)) {
            StringValue leftString = new StringValue(left.string());
            return isEqual(leftString, right);
        }

        // Pairs left over fall through to false, for example null against 0.
        return false;
    }

    public static boolean isLessThan(Value left, Value right) {
        if (left instanceof NameValue) {
            left = new StringValue(left.string());
        }
        if (right instanceof NameValue) {
            right = new StringValue(right.string());
        }
        // Two strings compare by String.compareTo, lexicographically by UTF-16 code unit; any
        // other mix goes through number().
        if (left instanceof StringValue && right instanceof StringValue) {
            return left.string().compareTo(right.string()) < 0;
        }
        double ln = left.number();
        double rn = right.number();
        if (Double.isNaN(ln) || Double.isNaN(rn)) {
            return false;
        }
        // The == test treats -0.0 and +0.0 as equal, so any pair of zeros returns false here,
        // whereas Double.compare alone would rank -0.0 below 0.0.
        if (ln == +0.0 && rn == +0.0) {
            return false;
        }
        if (ln == -0.0 && rn == +0.0) {
            return false;
        }
        return Double.compare(ln, rn) < 0;
    }

    /**
     * Written as the negation of left < right, with an extra NaN guard, because !isLessThan alone
     * would return true when either side is NaN.
     */
    public static boolean isGreaterThanOrEqual(Value left, Value right) {
        if (left instanceof NameValue) {
            left = new StringValue(left.string());
        }
        if (right instanceof NameValue) {
            right = new StringValue(right.string());
        }
        // Strings need no NaN guard, so this is the plain negation of the lexicographic less-than.
        if (left instanceof StringValue && right instanceof StringValue) {
            return !isLessThan(left, right);
        }
        boolean lhsNotNaN = !Double.isNaN(left.number());
        boolean rhsNotNaN = !Double.isNaN(right.number());
        // For 2 and 2, or for -0.0 and 0.0, isLessThan is false, so the result is true.
        return (lhsNotNaN && rhsNotNaN) && !isLessThan(left, right);
    }
}
