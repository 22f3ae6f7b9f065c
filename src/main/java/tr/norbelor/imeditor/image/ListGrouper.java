package tr.norbelor.imeditor.image;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ListGrouper {

    // Groups the items by their String field into new groupClass instances,
    // each holding the key in groupField and its items in listField.
    public static <T, E> List<T> groupByField(List<E> list, String field, Class groupClass, String groupField, String listField) {
        List<T> resultList = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (list == null || list.size() == 0) return resultList;
        Field f = null;
        try {
            // The field is looked up on the first item's class only, so every item must share it.
            // getDeclaredField does not find inherited fields.
            f = list.get(0).getClass().getDeclaredField(field);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                // getName gives "java.lang.String" for String fields, so they reach the default
                // branch. The listed primitive names pass through without grouping.
                switch (f.getType().getName()) {
                    case "byte":
                    case "short":
                    case "int":
                    case "long":
                    case "float":
                    case "double":
                    case "char":
                    case "String":
                        break;
                    default:
                        // Only String-typed fields are grouped. Any other type adds nothing to the
                        // result.
                        if (!(f.getType() == Byte.class || f.getType() == Short.class || f.getType() == Integer.class ||
                                f.getType() == Long.class || f.getType() == Float.class || f.getType() == Double.class || f.getType() == Character.class)
                                && f.getType() == String.class) {
                            // Fields are read without setAccessible, so a private field throws
                            // IllegalAccessException and the item is dropped without a trace.
                            String frc = (String) f.get(list.get(i));
                            T ee = null;
                            boolean flag = true;
                            // Linear search over existing groups. The first group whose key is
                            // equal receives the item.
                            for (int j = 0; j < resultList.size(); j++) {
                                ee = resultList.get(j);
                                String gpt = (String) ee.getClass().getDeclaredField(groupField).get(resultList.get(j));
                                // A null key never matches, so every null-keyed item starts a new
                                // group of its own.
                                if (frc != null && gpt != null && frc.equals(gpt)) {
                                    List<E> group = (List<E>) ee.getClass().getDeclaredField(listField).get(resultList.get(j));
                                    group.add(list.get(i));
                                    flag = false;
                                    break;
                                }
                            }
                            if (flag) {
                                // groupClass needs an accessible no-arg constructor, and both of
                                // its fields must be writable from here.
                                T rs = (T) groupClass.newInstance();
                                List<E> ls = new ArrayList<>();
                                ls.add(list.get(i));
                                rs.getClass().getDeclaredField(listField).set(rs, ls);
                                rs.getClass().getDeclaredField(groupField).set(rs, frc);
                                resultList.add(rs);
                            }
                        }
                }
            } catch (IllegalAccessException ex) {

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // Groups keep the order in which their keys first appear.
        return resultList;
    }
}
