/*
 * Implements IList over a JavaScript array held in _contents, appending with JSArrays.push and
 * inserting or deleting with JSArrays.splice. contains, remove and removeAll locate elements
 * through indexOf, and equals compares element by element, both using JDojoX.isEqual. Index-based
 * methods first call _rangeCheck, which throws IllegalStateException. The nested Iterator reads
 * the live list by index rather than a snapshot, and its remove steps its position back so
 * iteration continues with the element that moved into the removed slot.
 */
package com.ibm.jdojox.util;

import com.ibm.jdojo.lang.DojoObject;
import com.ibm.jdojo.lang.JSConstants;
import com.ibm.jdojo.lang.annotations.Overload;
import com.ibm.jdojo.util.JSArrays;

/**
 * A JDojo version of an arraylist
 * 
 * @param <E> the type of the arraylist elements.
 */
public class ArrayList<E> extends DojoObject implements IList<E> {
    /**
     * Backing array; size() is its length, and clear() swaps in a fresh array rather than emptying
     * this one.
     */
    private E[] _contents = JSArrays.<E> create();

    @Overload
    public ArrayList() {
        // Delegates to the array constructor, whose copy loop runs only for a non-null argument.
        this((E[]) JSConstants.VOID);
    }

    public ArrayList(E[] other) {
        if (other != null) {
            // Elements are pushed one by one in array order, and null entries are kept as
            // elements.
            for (E e : other) {
                this.add(e);
            }
        }
    }

    public IList<E> add(E object) {
        JSArrays.push(this._contents, object);
        return this;
    }

    public boolean contains(Object object) {
        if (this.indexOf(object) > -1) {
            return true;
        }
        return false;
    }

    public boolean containsAll(ICollection<? > other) {
        boolean result = true;
        // An empty collection yields true; once result is false, the && skips further contains
        // calls, but the loop still runs to the end.
        for (Object object : other) {
            result = result && this.contains(object);
        }
        return result;
    }

    public boolean isEmpty() {
        if (this.size() == 0) {
            return true;
        }
        return false;
    }

    public int size() {
        return this._contents.length;
    }

    public E[] toArray() {
        return JSArrays.slice(this._contents, 0);
    }

    public IIterator<E> iterator() {
        return new Iterator<E>(this);
    }

    public E at(int index) {
        // Exclusive check: valid indexes run from 0 to size - 1, so on an empty list every index
        // throws.
        this._rangeCheck(index, false);
        return this._contents[index];
    }

    public IList<E> addAt(int index, E object) {
        // The inclusive check lets index equal size, which appends; e.g. on [a, b], addAt(2, c)
        // gives [a, b, c].
        this._rangeCheck(index, true);
        Object[] arr = { object };
        JSArrays.splice(this._contents, index, 0, arr);
        return this;
    }

    public IList<E> addAllAt(int index, ICollection<E> other) {
        this._rangeCheck(index, true);
        int i = index;
        for (IIterator<E> it = other.iterator(); it.hasNext();) {
            // The post-increment keeps inserted items in iteration order: addAllAt(1, [a, b]) on
            // [x, y] puts a at 1, then b at 2, giving [x, a, b, y].
            this.addAt(i++, it.next());
        }
        return this;
    }

    public E removeAt(int index) {
        this._rangeCheck(index, false);
        E[] removed = JSArrays.splice(this._contents, index, 1);
        // splice returns the deleted elements as an array, which holds one element here because
        // the index passed the range check.
        return removed[0];
    }

    public int indexOf(Object object) {
        int index = 0;
        for (E e : this._contents) {
            // Linear scan that returns the first match, so with duplicates only the lowest index
            // is found.
            if (JDojoX.isEqual(e, object)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public IList<E> addAll(ICollection<E> other) {
        for (IIterator<E> it = other.iterator(); it.hasNext();) {
            this.add(it.next());
        }
        return this;
    }

    public IList<E> clear() {
        _contents = JSArrays.<E> create();
        return this;
    }

    public IList<E> remove(E object) {
        // Only the first equal element is removed; later duplicates stay.
        int index = this.indexOf(object);
        if (index > -1) {
            this.removeAt(index);
        }
        return this;
    }

    public IList<E> removeAll(ICollection<? > other) {
        for (IIterator<? > it = other.iterator(); it.hasNext();) {
            // Each element of other removes at most one match: removeAll([a]) on [a, a, b] leaves
            // [a, b].
            int index = this.indexOf(it.next());
            if (index > -1) {
                this.removeAt(index);
            }
        }
        return this;
    }

    private void _rangeCheck(int index, boolean inclusiveEnd) {
        // The flag picks the upper bound: size for insert positions, size - 1 for existing
        // elements.
        if (index < 0) {
            throw new IllegalStateException("Index cannot be smaller than 0");
        } else if (inclusiveEnd && index > this.size()) {
            throw new IllegalStateException("Index cannot be bigger than the size of the collection");
        } else if (!inclusiveEnd && index > this.size() - 1) {
            throw new IllegalStateException(
                    "Index cannot be bigger than the index of the last element (size - 1)");
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof IList<? >) {
            IList<? > list = (IList<? >) object;
            if (list.size() != this.size()) {
                return false;
            }
            // walk and compare each element, returning false if any element
            // varies. This means order is considered.
            IIterator<? > it1 = this.iterator(), it2 = list.iterator();
            while (it1.hasNext()) {
                Object e1 = it1.next(), e2 = it2.next();
                // A null e1 matches only a null e2; a non-null e1 against a null e2 is left to
                // JDojoX.isEqual.
                if (e1 == null) {
                    if (e2 != null) {
                        return false;
                    }
                } else if (!JDojoX.isEqual(e1, e2)) {
                    return false;
                }
            }
            // everything is equal, so return true
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks the live list by index, so changes made through the list during iteration shift what
     * next() returns.
     */
    private static class Iterator<E> extends DojoObject implements IIterator<E> {
        /**
         * Index of the element last returned; -1 before the first next() call.
         */
        private int _curIndex = -1;
        /**
         * Set by next() and cleared by remove(), so remove() is allowed once per next().
         */
        private boolean _removable;
        private ArrayList<E> _list;

        private Iterator(ArrayList<E> list) {
            this._list = list;
        }

        public boolean hasNext() {
            // size() is read on every call, so elements appended during iteration are still
            // reached.
            if (this._curIndex < this._list.size() - 1) {
                return true;
            }
            return false;
        }

        public E next() {
            if (!this.hasNext()) {
                throw new IllegalStateException("There are no next element in the list");
            }
            this._curIndex++;
            this._removable = true;
            return this._list.at(this._curIndex);
        }

        public void remove() {
            if (!this._removable) {
                throw new IllegalStateException("next() was not called before remove()");
            }
            this._list.removeAt(this._curIndex);

            /*
             * after deleting the element it could still be the case that we after this call continue
             * to the next() method, in which case we want to be at the same position in the list,
             * because it's still the next element potentially.
             */
            this._removable = false;
            // Example: on [a, b, c], next() returns a at index 0; remove() leaves [b, c] with
            // index -1, so next() returns b.
            this._curIndex--;
        }
    }
}
