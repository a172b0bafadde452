/*
 * Makes 16-character ids from a random UUID by turning 5-bit slices into characters of a
 * 32-character alphabet, and accepts a string as valid when it has 16 characters that all come
 * from that alphabet.
 */
package com.ralnoro.dcm.services.common.persistence;

import java.util.Arrays;
import java.util.UUID;

public class UidGenerator implements IdGenerator {

    private static final char[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 
        'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5'};

    private static char[] SORTED_ALPHABET = ALPHABET.clone();
    
    static {
        // binarySearch in isValid requires ascending order, and ALPHABET is not ascending because
        // digits sort before letters.
        Arrays.sort(SORTED_ALPHABET);
    }

    @Override
    public String createId() {
        UUID uuid = UUID.randomUUID();
        StringBuilder sb = new StringBuilder(16);

        //12 X 5 bits from the first long, the first 4 limited to the first 8 letters
        long l = uuid.getMostSignificantBits();
        for(int x=0; x < 4; x++) {
            // Shifting left by 5x and then unsigned right by 59 isolates one 5-bit slice, 0 to 31;
            // the % 8 limits the first four characters to A through H, so slice 22 gives G here
            // but W in the loop below.
            sb.append(ALPHABET[(int)((l << x*5) >>> 59) % 8]);
        }
        for(int x=4; x < 12; x++) {
            sb.append(ALPHABET[(int)((l << x*5) >>> 59) ]);
        }

        //4 X 5 bits from the second long
        l = uuid.getLeastSignificantBits();
       
        for(int x=0; x<4; x++) {
            sb.append(ALPHABET[(int)((l << x*5) >>> 59) ]);
        }                                    
        return sb.toString();
    }

    @Override
    public String createId(Class<?> entityType) {
        return createId();
    }

    @Override
    public Boolean isValid(String uuid) {
        if(uuid == null || uuid.length() != 16){
            return false;
        }
        char[] checkUid = uuid.toCharArray();
        for (char c: checkUid) {
            if (Arrays.binarySearch(SORTED_ALPHABET, c) < 0) {
                return false;
            }                                              
        }
        return true;
    }
}
