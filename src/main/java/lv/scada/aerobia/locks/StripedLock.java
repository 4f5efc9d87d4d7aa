/*
 * Maps an object to one of a power-of-two number of reentrant locks by a scrambled hash code, and
 * runs a supplier while holding that lock. Objects whose hashes land on different locks do not
 * block each other.
 */
package lv.scada.aerobia.locks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lv.scada.aerobia.util.RetryException;

/**
 * Class that divides lock access by multiple locks.
 */
public class StripedLock {

    private final int shift;

    private final int mask;

    private final Lock[] locks;

    public StripedLock(int tableSize) {
        int shift = 0;
        int ssize = 1;
        // Rounds tableSize up to a power of two. A tableSize of 10 gives ssize 16 and shift 4, and
        // zero or a negative value gives a single lock.
        while (ssize < tableSize) {
            ++shift;
            ssize <<= 1;
        }
        // The index comes from the top bits of the spread hash. With 16 locks, h >>> 28 leaves 4
        // bits, masked with 15. With one lock the shift is 32, which Java treats as 0, and mask 0
        // picks lock 0.
        this.shift = 32 - shift;
        mask = ssize - 1;
        locks = new ReentrantLock[ssize];
        for (int i = 0; i < ssize; ++i) {
            locks[i] = new ReentrantLock();
        }
    }

    // Spreads the hash bits so that close hash codes end up on different locks.
    private static int spreadHash(int h) {
        h += (h << 15) ^ 0xffffcd7d;
        h ^= h >>> 10;
        h += (h << 3);
        h ^= h >>> 6;
        h += (h << 2) + (h << 14);
        return h ^ (h >>> 16);
    }

    private final Lock lockFor(int h) {
        return locks[(h >>> shift) & mask];
    }

    public <O> O withLock(Object object, ResultSupplier<O> supplier) throws RetryException {
        int hash = spreadHash(object.hashCode());
        Lock lock = lockFor(hash);
        // The lock is taken before try, so finally unlocks only a lock that was acquired.
        lock.lock();
        try {
            return supplier.get();
        } finally {
            lock.unlock();
        }
    }

}
