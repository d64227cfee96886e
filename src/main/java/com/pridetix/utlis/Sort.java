/*
 * Gives two sorts with the same result. bubbleSort swaps neighbours pass by pass, while heapSort
 * builds a max-heap with siftDown and then moves its top to the end.
 */
package com.pridetix.utlis;

/**
 * In-place ascending sorts of an int array.
 */
public class Sort {

    // 冒泡排序
    public static void bubbleSort(int[] array) {
        // After pass i the largest i + 1 values sit in their final places at the end, so the inner
        // loop stops short of them.
        for (int i = 0; i < array.length - 1; i++) {
            for (int j = 0; j < array.length - 1 - i; j++) {
                if (array[j] > array[j + 1]) {
                    int temp = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = temp;
                }
            }
        }
    }

    // 堆排序：先建大顶堆，再依次把堆顶换到末尾
    public static void heapSort(int[] array) {
        // Starts from the last parent, at index length / 2 - 1; for 6 items that is 2.
        for (int i = array.length / 2 - 1; i >= 0; i--) {
            siftDown(array, i, array.length);
        }
        for (int end = array.length - 1; end > 0; end--) {
            int temp = array[0];
            array[0] = array[end];
            array[end] = temp;
            siftDown(array, 0, end);
        }
    }

    /**
     * Holds the moved value in temp, lifts each larger child one level up, and writes temp once
     * where it stops; the >= keeps equal values from moving.
     */
    private static void siftDown(int[] array, int parent, int length) {
        int temp = array[parent];
        int child = 2 * parent + 1;
        while (child < length) {
            if (child + 1 < length && array[child + 1] > array[child]) {
                child++;
            }
            if (temp >= array[child]) {
                break;
            }
            array[parent] = array[child];
            parent = child;
            child = 2 * parent + 1;
        }
        array[parent] = temp;
    }
}
