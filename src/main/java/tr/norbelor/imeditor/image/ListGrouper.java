/*
 * Groups a list of objects by the value of one String field, using reflection to read each key and
 * to build the group objects. Each group is a new instance of groupClass: its groupField gets the
 * key, and its listField gets a fresh ArrayList of the matching items. Groups keep the order in
 * which their keys first appear, and items keep their input order within a group.
 */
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
        Field keyField = null;
        try {
            // The key field is looked up once, on the first item's class, and every item is read
            // through that field.
            keyField = list.get(0).getClass().getDeclaredField(field);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                // A String field's type name is "java.lang.String", so it reaches default.
                // Primitive types break out and boxed or other types fail the test, so only String
                // keys produce groups; any other key type gives an empty list.
                switch (keyField.getType().getName()) {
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
                        if (!(keyField.getType() == Byte.class || keyField.getType() == Short.class || keyField.getType() == Integer.class ||
                                keyField.getType() == Long.class || keyField.getType() == Float.class || keyField.getType() == Double.class || keyField.getType() == Character.class)
                                && keyField.getType() == String.class) {
                            String key = (String) keyField.get(list.get(i));
                            T candidate = null;
                            boolean isNewKey = true;
                            // Linear scan of the existing groups, so the work grows with items
                            // times groups.
                            for (int j = 0; j < resultList.size(); j++) {
                                candidate = resultList.get(j);
                                String candidateKey = (String) candidate.getClass().getDeclaredField(groupField).get(resultList.get(j));
                                // A null key never matches, so each item with a null key starts
                                // its own group.
                                if (key != null && candidateKey != null && key.equals(candidateKey)) {
                                    List<E> group = (List<E>) candidate.getClass().getDeclaredField(listField).get(resultList.get(j));
                                    group.add(list.get(i));
                                    isNewKey = false;
                                    break;
                                }
                            }
                            if (isNewKey) {
                                // groupClass needs a no-argument constructor. Fields are read and
                                // set without changing accessibility, so an inaccessible field
                                // throws IllegalAccessException, and the catch skips that item.
                                T newGroup = (T) groupClass.newInstance();
                                List<E> items = new ArrayList<>();
                                items.add(list.get(i));
                                newGroup.getClass().getDeclaredField(listField).set(newGroup, items);
                                newGroup.getClass().getDeclaredField(groupField).set(newGroup, key);
                                // Example: keys "a", "b", "a" give two groups, "a" with items 1
                                // and 3 and "b" with item 2.
                                resultList.add(newGroup);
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
        return resultList;
    }
}
