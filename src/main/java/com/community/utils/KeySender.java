/*
 * Runs on its own thread: turns the key into codes and flashes them through DoorLock's draw
 * methods, repeating the whole code sequence up to 40 times and stopping early once doorOpen is
 * false.
 */
package com.community.utils;

final class KeySender implements Runnable {
    private DoorLock lock;
    private String key;

    KeySender(DoorLock lock, String key) {
        this.lock = lock;
        this.key = key;
    }

    @Override
		public final void run() {
        try {
            int i;
            // Commas are stripped before pairing, so "10,11" and "1011" give the same codes.
            key = key.replace(",", "");
            char[] array = key.toCharArray();
            // 每两个字符合成一个码，再按码以屏幕黑白闪烁发送
            int[] codes = new int[array.length / 2];
            for (i = 0; i + 1 < array.length; i += 2) {
                // A pair's value is the first char doubled plus the second: '1','0' gives 49*2+48
                // = 146.
                codes[i / 2] = array[i] << 1;
                codes[i / 2] += array[i + 1];
            }
            for (i = 40; i > 0; i--) {
                int k = codes.length;
                for (int j = 0; j < k; j++) {
                    // Each code draws one or two white frames and then one or two black frames; a
                    // value outside 144 to 147 draws nothing.
                    switch (codes[j]) {
                        case 144:
                            DoorLock.drawWhite(this.lock);
                            DoorLock.drawBlack(this.lock);

                            break;
                        case 145:
                            DoorLock.drawWhite(this.lock);
                            DoorLock.drawBlack(this.lock);
                            DoorLock.drawBlack(this.lock);

                            break;
                        case 146:
                            DoorLock.drawWhite(this.lock);
                            DoorLock.drawWhite(this.lock);
                            DoorLock.drawBlack(this.lock);

                            break;
                        case 147:
                            DoorLock.drawWhite(this.lock);
                            DoorLock.drawWhite(this.lock);
                            DoorLock.drawBlack(this.lock);
                            DoorLock.drawBlack(this.lock);

                            break;
                        default:
                            break;
                    }
                    // This break leaves only the inner loop; the outer loop still draws the gap
                    // and then stops at its own check.
                    if (!this.lock.doorOpen) {
                        break;
                    }
                }
                // Four black frames separate one repetition of the code sequence from the next.
                DoorLock.drawBlack(this.lock);
                DoorLock.drawBlack(this.lock);
                DoorLock.drawBlack(this.lock);
                DoorLock.drawBlack(this.lock);
                if (!this.lock.doorOpen) {
                    break;
                }
            }
            // Marks the send as finished whether all 40 repetitions ran or it was stopped.
            this.lock.handler.sendEmptyMessage(0);
        } catch (Exception localException) {
        }


    }
}
