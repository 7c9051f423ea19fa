function tf = isMatch(A)
%ISMATCH True when A is already in reduced row echelon form, that is when
%   A equals rref3(A). A char A is first read as a matrix with str2num.
  if ischar(A)
    [A, ok] = str2num(A);
    if ~ok
      error('isMatch: the text is not a matrix');
    end
  end
  tf = isequal(A, rref3(A));
end
