package com.brimetra.quadrisPuzzle2048;

public class Analiz{
    final String TAG = "myLogs";
    boolean priznak = true;
    /** splyvanie vertical **/
    boolean analizVertical(int stakan[][],int m, int n){
        // Only interior cells are scanned; row 0, row m-1, column 0 and column n-1 are never
        // tested as the cell being merged.
        for(int i = 1; i<m-1; i++) {
            for(int j = 1; j<n-1; j++){
                // Merges the first equal pair with the cell at j-1 and stops, so one call does at
                // most one merge; the caller repeats until it returns false.
                if(stakan[i][j]>0&&stakan[i][j]==stakan[i][j-1]){
                    stakan[i][j]=stakan[i][j]*2;
                    MainActivity.result+=stakan[i][j];
                    // Cells from j-1 down to row 1 each take the value of the one above them;
                    // row 0 keeps its value.
                    for(int k = j-1; k>0; k--) {
                        stakan[i][k] = stakan[i][k - 1];
                        }
                    return true;
                }
            }}
        return false;
    }
    /** splyvaniy uje ne budet gorizontal **/
    boolean analizHorizontal(int stakan[][],int m, int n){
        for(int j = 1; j<n-1; j++){
            for(int i = 1; i<m-1; i++) {
                // Only detects an equal pair with the cell in the row above; the grid and score
                // are left unchanged.
                if(stakan[i][j]>0&&stakan[i][j]==stakan[i-1][j]){
                    return true;
                }
            }}
        return false;
    }
    /** merges the first equal horizontal pair toward the side given by XInt **/
    boolean analizHorizontalHasTas(int stakan[][],int m, int n, int XInt){
        for(int j = 1; j<n-1; j++){
            for(int i = 1; i<m-1; i++) {
                // XInt of zero merges nothing, so the method returns false even when equal pairs
                // exist.
                if(stakan[i][j]>0&&stakan[i][j]==stakan[i-1][j]&&XInt>0){
                    stakan[i][j]=stakan[i][j]*2;
                    MainActivity.result+=stakan[i][j];
                    stakan[i-1][j]=0;
                    return true;
                } else if  (stakan[i][j]>0&&stakan[i][j]==stakan[i-1][j]&&XInt<0){
                    stakan[i-1][j]=stakan[i-1][j]*2;
                    MainActivity.result+=stakan[i-1][j];
                    stakan[i][j]=0;
                    return true;
                }
            }}
        return false;
    }
}
